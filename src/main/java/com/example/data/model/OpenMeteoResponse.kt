package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// API Response Models
@JsonClass(generateAdapter = true)
data class OpenMeteoResponse(
    val latitude: Double,
    val longitude: Double,
    val timezone: String?,
    @Json(name = "current_weather") val currentWeather: CurrentWeatherDto?,
    val hourly: HourlyDto?,
    val daily: DailyDto?
)
