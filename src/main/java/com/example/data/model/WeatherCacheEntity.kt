/*
 * Stores one cached row per cityKey holding raw JSON text; timestamp defaults to epoch
 * milliseconds at object construction.
 */
package com.example.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "weather_cache")
data class WeatherCacheEntity(
    @PrimaryKey val cityKey: String,
    val cityName: String,
    val jsonContent: String,
    val timestamp: Long = System.currentTimeMillis()
)
