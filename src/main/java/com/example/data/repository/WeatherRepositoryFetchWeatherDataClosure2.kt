package com.example.data.repository

import com.example.data.model.CurrentWeather
import com.example.data.model.DailyForecastItem
import com.example.data.model.HourlyForecastItem
import com.example.data.model.WeatherCacheEntity
import com.example.data.model.WeatherData
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class WeatherRepositoryFetchWeatherDataClosure2(
    private val cityName: String,
    private val latitude: Double,
    private val longitude: Double,
    private val repository: WeatherRepository,
    private val country: String
) : suspend (CoroutineScope) -> Result<WeatherData> {

    override suspend fun invoke(scope: CoroutineScope): Result<WeatherData> {
        val cacheKey = "${cityName}_${String.format(Locale.US, "%.2f_%.2f", latitude, longitude)}"
        
        return try {
            // Fetch live data from Open-Meteo
            val response = repository.apiService.getWeatherForecast(latitude, longitude)

            val apiResp = response
            val curr = apiResp.currentWeather
            val daily = apiResp.daily
            
            // Get relative humidity from the first hourly value
            val humidityList = apiResp.hourly?.relativeHumidity2m ?: emptyList()
            val currentHumidity = if (humidityList.isNotEmpty()) humidityList[0] else 45

            // Process sunrise/sunset format
            val sunriseStr = daily?.sunrise?.firstOrNull()
            val sunsetStr = daily?.sunset?.firstOrNull()
            
            val formattedSunrise = try {
                if (!sunriseStr.isNullOrBlank()) {
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
                    val parsed = parser.parse(sunriseStr)
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(parsed ?: Date())
                } else "05:45"
            } catch (e: Exception) { "05:45" }

            val formattedSunset = try {
                if (!sunsetStr.isNullOrBlank()) {
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
                    val parsed = parser.parse(sunsetStr)
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(parsed ?: Date())
                } else "19:30"
            } catch (e: Exception) { "19:30" }

            val currentWeather = CurrentWeather(
                temperature = curr?.temperature ?: 22.0,
                feelsLike = (curr?.temperature ?: 22.0) - 1.2,
                humidity = currentHumidity,
                windSpeed = curr?.windspeed ?: 12.5,
                weatherCode = curr?.weathercode ?: 0,
                isDay = (curr?.is_day ?: 1) == 1,
                time = curr?.time ?: "12:00",
                uvIndex = 6,
                airQualityIndex = 38,
                pressureHpa = 1014,
                sunrise = formattedSunrise,
                sunset = formattedSunset
            )

            // Process Hourly forecast (up to 24 items)
            val hourlyList = mutableListOf<HourlyForecastItem>()
            val times = apiResp.hourly?.time ?: emptyList()
            val temps = apiResp.hourly?.temperature2m ?: emptyList()
            val wcodes = apiResp.hourly?.weathercode ?: emptyList()
            val probs = apiResp.hourly?.precipitationProbability ?: emptyList()

            val hourlyMax = minOf(24, times.size)
            for (i in 0 until hourlyMax) {
                val timeStr = times[i]
                val parsedTime = try {
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
                    val d = parser.parse(timeStr)
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(d ?: Date())
                } catch (e: Exception) { "${i}:00" }

                hourlyList.add(
                    HourlyForecastItem(
                        timeLabel = parsedTime,
                        temp = if (i < temps.size) temps[i] else 20.0,
                        weatherCode = if (i < wcodes.size) wcodes[i] else 0,
                        popPercent = if (i < probs.size) probs[i] else 0
                    )
                )
            }

            // Process Daily forecast (up to 7 items)
            val dailyList = mutableListOf<DailyForecastItem>()
            val dailyDates = daily?.time ?: emptyList()
            val tempMaxList = daily?.temperature2mMax ?: emptyList()
            val tempMinList = daily?.temperature2mMin ?: emptyList()
            val dailyWcodes = daily?.weathercode ?: emptyList()
            val dailyProbs = daily?.precipitationProbabilityMax ?: emptyList()

            val dailyMax = minOf(7, dailyDates.size)
            for (i in 0 until dailyMax) {
                val dateStr = dailyDates[i]
                val dayName = try {
                    val parser = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    val d = parser.parse(dateStr)
                    SimpleDateFormat("EEEE", Locale.US).format(d ?: Date())
                } catch (e: Exception) { "Day ${i+1}" }

                dailyList.add(
                    DailyForecastItem(
                        dayName = dayName,
                        dateStr = dateStr,
                        maxTemp = if (i < tempMaxList.size) tempMaxList[i] else 25.0,
                        minTemp = if (i < tempMinList.size) tempMinList[i] else 14.0,
                        weatherCode = if (i < dailyWcodes.size) dailyWcodes[i] else 0,
                        popPercent = if (i < dailyProbs.size) dailyProbs[i] else 10
                    )
                )
            }

            val weatherData = WeatherData(
                cityName = cityName,
                country = country,
                latitude = latitude,
                longitude = longitude,
                current = currentWeather,
                hourly = hourlyList,
                daily = dailyList
            )

            // Save the weather data to the cache as JSON
            try {
                val weatherDataAdapter = repository.moshi.adapter(WeatherData::class.java)
                val json = weatherDataAdapter.toJson(weatherData)
                repository.weatherCacheDao.saveWeatherCache(
                    WeatherCacheEntity(
                        cityKey = cacheKey,
                        cityName = cityName,
                        jsonContent = json
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Result.success(weatherData)
        } catch (e: Exception) {
            // Try cache on failure
            val cached = repository.weatherCacheDao.getWeatherCache(cacheKey)
            if (cached != null) {
                try {
                    val weatherDataAdapter = repository.moshi.adapter(WeatherData::class.java)
                    val decoded = weatherDataAdapter.fromJson(cached.jsonContent)
                    if (decoded != null) {
                        return Result.success(decoded)
                    }
                } catch (jsonEx: Exception) {
                    jsonEx.printStackTrace()
                }
            }

            // Report the failure when neither the network nor the cache has the weather
            Result.failure(e)
        }
    }
}
