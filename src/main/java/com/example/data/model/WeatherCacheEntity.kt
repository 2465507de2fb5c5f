package com.example.data.model

/**
 * timestamp defaults to construction time in epoch milliseconds unless passed explicitly.
 */
data class WeatherCacheEntity(
    val cityKey: String,
    val cityName: String,
    val jsonContent: String,
    val timestamp: Long = System.currentTimeMillis()
)
