package com.example.data.model

/**
 * Hourly forecast item model
 */
data class HourlyForecastItem(
    val timeLabel: String,
    val temp: Double,
    val weatherCode: Int,
    val popPercent: Int
)
