package com.example.data.model

import com.squareup.moshi.JsonClass

/**
 * Current weather as received from the weather API.
 */
@JsonClass(generateAdapter = true)
data class CurrentWeatherDto(
    val temperature: Double,
    val windspeed: Double,
    val winddirection: Double,
    val weathercode: Int,
    val is_day: Int,
    val time: String
)
