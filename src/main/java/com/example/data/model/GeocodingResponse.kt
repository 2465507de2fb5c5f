/*
 * Wraps the geocoding results list, null when the JSON omits it.
 */
package com.example.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeocodingResponse(
    val results: List<GeocodeLocation>?,
)
