package com.example.data.remote

import com.example.data.model.GeocodingResponse
import com.example.data.model.OpenMeteoResponse
import com.squareup.moshi.Moshi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

interface OpenMeteoApiService {
    @GET("v1/forecast")
    suspend fun getWeatherForecast(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("current_weather") currentWeather: Boolean = true,
        @Query("hourly") hourly: String = "temperature_2m,relative_humidity_2m,precipitation_probability,weathercode",
        @Query("daily") daily: String = "weathercode,temperature_2m_max,temperature_2m_min,precipitation_probability_max,sunrise,sunset",
        @Query("timezone") timezone: String = "auto",
        @Query("forecast_days") forecastDays: Int = 7
    ): OpenMeteoResponse

    @GET("v1/search")
    suspend fun searchCity(
        @Query("name") name: String,
        @Query("count") count: Int = 10,
        @Query("language") language: String = "en",
        @Query("format") format: String = "json"
    ): GeocodingResponse

    companion object {
        fun create(): OpenMeteoApiService {
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()
            val converter = MoshiConverterFactory.create(Moshi.Builder().build())
            fun build(property: String, default: String): OpenMeteoApiService = Retrofit.Builder()
                .baseUrl(System.getProperty(property, default))
                .client(client)
                .addConverterFactory(converter)
                .build()
                .create(OpenMeteoApiService::class.java)
            val forecast = build("openmeteo.forecast.url", "https://api.open-meteo.com/")
            val geocoding = build("openmeteo.geocoding.url", "https://geocoding-api.open-meteo.com/")
            return object : OpenMeteoApiService by forecast {
                override suspend fun searchCity(name: String, count: Int, language: String, format: String) =
                    geocoding.searchCity(name, count, language, format)
            }
        }
    }
}
