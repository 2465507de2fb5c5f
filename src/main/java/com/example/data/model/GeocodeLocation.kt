package com.example.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Location entry parsed with Moshi.
 */
@JsonClass(generateAdapter = true)
data class GeocodeLocation(
    val id: Long?,
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val country: String?,
    @Json(name = "admin1") val adminRegion: String?
)
