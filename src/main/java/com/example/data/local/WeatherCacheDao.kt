/*
 * Room access to cached weather JSON keyed by city key: saving overwrites any row with the same
 * key, and reading returns null when nothing is stored.
 */
package com.example.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.data.model.WeatherCacheEntity

@Dao
interface WeatherCacheDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWeatherCache(cache: WeatherCacheEntity)

    @Query("SELECT * FROM weather_cache WHERE cityKey = :key LIMIT 1")
    suspend fun getWeatherCache(key: String): WeatherCacheEntity?

    @Query("DELETE FROM weather_cache")
    suspend fun clearAllCache()
}
