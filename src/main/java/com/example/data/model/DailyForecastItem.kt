/*
 * Immutable value holder for one forecast day, with data-class equality and copy.
 */
package com.example.data.model

data class DailyForecastItem(
    val dayName: String,
    val dateStr: String,
    val maxTemp: Double,
    val minTemp: Double,
    val weatherCode: Int,
    val popPercent: Int
)
