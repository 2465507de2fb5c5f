package com.example.data.model

/**
 * Domain model representing the current weather.
 */
data class CurrentWeather(
    val temperature: Double,
    val feelsLike: Double,
    val humidity: Int,
    val windSpeed: Double,
    val weatherCode: Int,
    val isDay: Boolean,
    val time: String,
    val uvIndex: Int = 4,
    val airQualityIndex: Int = 42,
    val pressureHpa: Int = 1013,          // Barometric pressure
    val sunrise: String = "05:45",        // Sunrise time
    val sunset: String = "19:30"          // Sunset time
)
