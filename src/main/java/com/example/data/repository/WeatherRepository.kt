/*
 * Provides favorite-city storage, city search and weather loading with an offline cache, all on
 * top of a remote Open-Meteo service and two DAOs. Favorite operations pass straight to
 * FavoriteCityDao. searchCities first matches the query against the bundled RegionalCityData list,
 * then asks the geocoding API, and merges both with local hits first. fetchWeatherData runs on the
 * IO dispatcher, maps the forecast response into WeatherData and fills any missing field with a
 * fixed default. It then stores that result as Moshi JSON under a name-plus-coordinates key and
 * reads the same key back when the fetch or mapping throws.
 */
package com.example.data.repository

import com.example.data.local.FavoriteCityDao
import com.example.data.local.WeatherCacheDao
import com.example.data.model.CurrentWeather
import com.example.data.model.DailyForecastItem
import com.example.data.model.FavoriteCityEntity
import com.example.data.model.GeocodeLocation
import com.example.data.model.HourlyForecastItem
import com.example.data.model.WeatherCacheEntity
import com.example.data.model.WeatherData
import com.example.data.remote.OpenMeteoApiService
import com.example.ui.components.RegionalCityData
import com.example.util.LanguageManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.sin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class WeatherRepository(
    internal val apiService: OpenMeteoApiService,
    private val favoriteCityDao: FavoriteCityDao,
    internal val weatherCacheDao: WeatherCacheDao
) {

    /**
     * One Moshi instance serves both the cache write and the cache read, so stored JSON is decoded
     * with the same reflective Kotlin adapter that produced it.
     */
    internal val moshi = Moshi.Builder()
        .addLast(KotlinJsonAdapterFactory())
        .build()

    // Favorite Cities
    val favoriteCities: Flow<List<FavoriteCityEntity>> = favoriteCityDao.getAllFavoriteCities()

    fun isCityFavorite(cityName: String): Flow<Boolean> = favoriteCityDao.isFavorite(cityName)

    suspend fun addFavoriteCity(city: FavoriteCityEntity) {
        favoriteCityDao.insertFavoriteCity(city)
    }

    suspend fun removeFavoriteCity(cityName: String) {
        favoriteCityDao.deleteCityByName(cityName)
    }

    suspend fun removeFavoriteById(id: Int) {
        favoriteCityDao.deleteCityById(id)
    }

    // Search Cities (Integrated Offline & Online Search, with Spelling Normalization & Diacritics-Free Matching)
    suspend fun searchCities(query: String): List<GeocodeLocation> {
        val trimmed = query.trim()
        // A blank or whitespace-only query returns at once, without scanning local cities or
        // calling the network.
        if (trimmed.isEmpty()) return emptyList()

        val normQuery = LanguageManager.normalizePersianKurdishText(trimmed)

        // 1. First search locally in the regional offline cities
        val localMatches = mutableListOf<GeocodeLocation>()

        // Every offline city is normalized and checked on every call, so search cost grows
        // linearly with the size of the regional list.
        for (city in RegionalCityData.allCities) {
            val normKurd = LanguageManager.normalizePersianKurdishText(city.nameKurdish)
            val normPers = LanguageManager.normalizePersianKurdishText(city.namePersian)
            val normEng = LanguageManager.normalizePersianKurdishText(city.nameEnglish)

            // A city matches if the normalized query is a substring of any normalized name, or if
            // the raw trimmed query is a case-insensitive substring of any raw name; the raw
            // checks still catch cases where normalization alters the query and the names
            // differently.
            val isMatch = normKurd.contains(normQuery) ||
                         normPers.contains(normQuery) ||
                         normEng.contains(normQuery) ||
                         city.nameKurdish.contains(trimmed, ignoreCase = true) ||
                         city.namePersian.contains(trimmed, ignoreCase = true) ||
                         city.nameEnglish.contains(trimmed, ignoreCase = true)

            if (isMatch) {
                localMatches.add(
                    GeocodeLocation(
                        id = city.nameEnglish.hashCode().toLong(),
                        name = "${city.nameKurdish} / ${city.namePersian} (${city.nameEnglish})",
                        latitude = city.lat,
                        longitude = city.lon,
                        country = city.country,
                        adminRegion = city.nameEnglish
                    )
                )
            }
        }

        // 2. Search online using the Geocoding API
        val onlineMatches = try {
            val response = apiService.searchCity(trimmed, count = 20)
            // If nothing was found and the normalized query differs, retry with the normalized query
            if ((response.results.isNullOrEmpty()) && normQuery != trimmed && normQuery.isNotBlank()) {
                val altResponse = apiService.searchCity(normQuery, count = 20)
                altResponse.results ?: emptyList()
            } else {
                response.results ?: emptyList()
            }
        } catch (e: Exception) {
            emptyList<GeocodeLocation>()
        }

        // Combine local results with online results (local first), dedup by name and coordinates
        val combined = localMatches + onlineMatches
        // distinctBy keeps the first occurrence of each name-and-coordinates key, so a local entry
        // wins over an identical online one; local names use the "Kurdish / Persian (English)"
        // form, so they seldom collide with API names.
        val uniqueCities = combined.distinctBy { 
            "${it.name}_${it.latitude}_${it.longitude}"
        }

        return uniqueCities
    }

    // Fetch weather data on the IO dispatcher
    suspend fun fetchWeatherData(latitude: Double, longitude: Double, cityName: String, country: String = ""): Result<WeatherData> = withContext(Dispatchers.IO) {
        // Coordinates are rounded to two decimals with a dot separator, so the key does not depend
        // on the device locale; for example "Paris" at 48.8566, 2.3522 gives "Paris_48.86_2.35",
        // and points that round to the same values share one cache entry.
        val cacheKey = "${cityName}_${String.format(Locale.US, "%.2f_%.2f", latitude, longitude)}"
        
        // Anything thrown by the request or by the mapping below is handled by the outer catch,
        // which turns to the cache instead of propagating.
        try {
            // Fetch live data from Open-Meteo
            val apiResp = apiService.getWeatherForecast(latitude, longitude)

            val curr = apiResp.currentWeather
            val daily = apiResp.daily
            
            // Get relative humidity from the first hourly value
            val humidityList = apiResp.hourly?.relativeHumidity2m ?: emptyList()
            // Humidity comes from index 0 of the hourly series, the first hour the response
            // covers, and falls back to 45 when the series is absent.
            val currentHumidity = if (humidityList.isNotEmpty()) humidityList[0] else 45

            // Process sunrise/sunset format
            val sunriseStr = daily?.sunrise?.firstOrNull()
            val sunsetStr = daily?.sunset?.firstOrNull()
            
            // The ISO local time "yyyy-MM-dd'T'HH:mm" is reparsed to "HH:mm"; parsing and
            // formatting both use the default time zone, so the clock time carries through
            // unchanged, and a blank or unparsable value falls back to "05:45".
            val formattedSunrise = try {
                if (!sunriseStr.isNullOrBlank()) {
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
                    val parsed = parser.parse(sunriseStr)
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(parsed ?: Date())
                } else "05:45"
            } catch (e: Exception) { "05:45" }

            // Same conversion as sunrise, with "19:30" as the fallback.
            val formattedSunset = try {
                if (!sunsetStr.isNullOrBlank()) {
                    val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US)
                    val parsed = parser.parse(sunsetStr)
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(parsed ?: Date())
                } else "19:30"
            } catch (e: Exception) { "19:30" }

            // Absent current fields fall back to fixed values, and feelsLike is the temperature
            // minus 1.2 (30.0 gives 28.8); uvIndex, airQualityIndex and pressureHpa are constants,
            // not read from the response. isDay is true when is_day is 1 or missing.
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

            // At most the first 24 hourly entries are taken, counted from the start of the
            // response; the time list sets the count, and a shorter parallel list falls back per
            // item, so with 48 times and 10 temps items 10 to 23 get 20.0.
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

            // At most seven days are kept. Weekday names are always English because Locale.US is
            // used, and "Day N" is used when a date cannot be parsed.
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
                // A failed cache write is only logged, so the fresh data is still returned
                // successfully.
                val weatherDataAdapter = moshi.adapter(WeatherData::class.java)
                val json = weatherDataAdapter.toJson(weatherData)
                weatherCacheDao.saveWeatherCache(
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
            val cached = weatherCacheDao.getWeatherCache(cacheKey)
            // If the cache row is missing, decodes to null or throws, control falls through to a
            // failure that carries the original fetch exception, not the JSON error.
            if (cached != null) {
                try {
                    val weatherDataAdapter = moshi.adapter(WeatherData::class.java)
                    val decoded = weatherDataAdapter.fromJson(cached.jsonContent)
                    if (decoded != null) {
                        // The labeled return is needed to leave the withContext lambda from inside
                        // the catch block with the cached result.
                        return@withContext Result.success(decoded)
                    }
                } catch (jsonEx: Exception) {
                    jsonEx.printStackTrace()
                }
            }

            // Report the failure when neither the network nor the cache has the weather
            Result.failure(e)
        }
    }

    /**
     * Builds deterministic synthetic weather without any network or cache access; only the name
     * and coordinates come from the caller.
     */
    internal fun generateFallbackWeatherData(cityName: String, lat: Double, lon: Double): WeatherData {
        val currentTemp = 24.5
        val apparentTemp = 23.8
        val currentHum = 40
        val windSpd = 14.0

        val current = CurrentWeather(
            currentTemp,
            apparentTemp,
            currentHum,
            windSpd,
            1, // Partly cloudy
            true,
            "14:00",
            5,
            45,
            1015
        )

        // Synthetic hourly forecast
        val hourly = mutableListOf<HourlyForecastItem>()
        for (hour in 0..23) {
            val timeStr = String.format(Locale.US, "%02d:00", hour)
            // Temperature follows a sine curve around 18 degrees
            val tempVal = 18.0 + 6.0 * sin(Math.PI * hour / 12.0)
            // Weather code: clear (0) from 11:00 to 16:00, code 1 otherwise
            val wCode = if (hour in 11..16) 0 else 1
            // Precipitation chance climbs by 3 per hour and wraps at 30, so hour 9 gives 27 and
            // hour 10 gives 0.
            hourly.add(
                HourlyForecastItem(
                    timeLabel = timeStr,
                    temp = tempVal,
                    weatherCode = wCode,
                    popPercent = (hour * 3) % 30
                )
            )
        }

        val daysList = listOf("Today", "Tomorrow", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
        // Each index maps to fixed temperatures: maxTemp cycles 26, 27, 28 and minTemp alternates
        // 15, 16; index 2 alone gets code 61 and a 70 percent chance.
        val daily = daysList.mapIndexed { index, day ->
            DailyForecastItem(
                dateStr = day,
                dayName = "Day ${index + 1}",
                maxTemp = 26.0 + (index % 3),
                minTemp = 15.0 + (index % 2),
                weatherCode = if (index == 2) 61 else 0, // Rain on Wednesday
                popPercent = if (index == 2) 70 else 10
            )
        }

        // The country is a fixed string, whatever coordinates were passed.
        return WeatherData(
            cityName = cityName,
            country = "کوردستان / ایران",
            latitude = lat,
            longitude = lon,
            current = current,
            hourly = hourly,
            daily = daily
        )
    }
}
