/*
 * Room access to saved favorite cities, listed newest first by timestamp, with Flows for the list
 * and for one city's favorite status that re-emit when the table changes.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.data.model.FavoriteCityEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface FavoriteCityDao {
    @Query("SELECT * FROM favorite_cities ORDER BY timestamp DESC")
    fun getAllFavoriteCities(): Flow<List<FavoriteCityEntity>>

    /**
     * Returns the new row id, or -1 when a constraint conflict makes SQLite skip the row.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertFavoriteCity(city: FavoriteCityEntity): Long

    @Query("DELETE FROM favorite_cities WHERE cityName = :cityName")
    suspend fun deleteCityByName(cityName: String)

    @Query("DELETE FROM favorite_cities WHERE id = :id")
    suspend fun deleteCityById(id: Int)

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_cities WHERE cityName = :cityName)")
    fun isFavorite(cityName: String): Flow<Boolean>
}
