package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Daily forecast data.
 * Contains arrays of data for daily forecasts.
 */
@JsonClass(generateAdapter = true)
data class DailyDto(
    val time: List<String>,
    @Json(name = "weathercode") val weathercode: List<Int>,
    @Json(name = "temperature_2m_max") val temperature2mMax: List<Double>,
    @Json(name = "temperature_2m_min") val temperature2mMin: List<Double>,
    @Json(name = "precipitation_probability_max") val precipitationProbabilityMax: List<Int>?,
    val sunrise: List<String>? = null,
    val sunset: List<String>? = null
)
