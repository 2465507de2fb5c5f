/*
 * Room entity for table favorite_cities. An id of 0 lets Room generate the key on insert, and the
 * name and addedTimestamp properties map to differently named columns.
 */
package com.example.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_cities")
data class FavoriteCityEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "cityName") val name: String,
    val country: String,
    val lat: Double,
    val lon: Double,
    val isCurrentLocation: Boolean = false,
    @ColumnInfo(name = "timestamp") val addedTimestamp: Long = System.currentTimeMillis()
)
