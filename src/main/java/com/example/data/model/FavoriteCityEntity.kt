package com.example.data.model

data class FavoriteCityEntity(
    val id: Int = 0,
    val name: String,
    val country: String,
    val lat: Double,
    val lon: Double,
    val isCurrentLocation: Boolean = false,
    val addedTimestamp: Long = System.currentTimeMillis()
)
