package com.example.data.location

data class UserLocation(val latitude: Double, val longitude: Double, val cityName: String)
