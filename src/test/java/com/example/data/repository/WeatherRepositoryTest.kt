/*
 * Drives WeatherRepository, built as the view model builds it, against the OpenMeteoServer rule
 * and the app's WeatherDatabase. Tests set the rule's temperature, failing and places fields
 * first, then check mapped results, the weather cache, favourites and the DTOs' Moshi rules. The
 * repository is built lazily, on first use inside a test body, which runs after the rule has been
 * applied.
 */
package com.example.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.OpenMeteoServer
import com.example.data.local.WeatherDatabase
import com.example.data.model.DailyDto
import com.example.data.model.FavoriteCityEntity
import com.example.data.model.GeocodeLocation
import com.example.data.model.GeocodingResponse
import com.example.data.model.HourlyDto
import com.example.data.remote.OpenMeteoApiService
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** WeatherRepository built as WeatherViewModel builds it, against the OpenMeteoServer stand-in. */
@RunWith(RobolectricTestRunner::class)
class WeatherRepositoryTest {
    @get:Rule(order = 0) val api = OpenMeteoServer()

    private val repo by lazy {
        val db = WeatherDatabase.getDatabase(ApplicationProvider.getApplicationContext<Context>())
        WeatherRepository(OpenMeteoApiService.create(), db.favoriteCityDao(), db.weatherCacheDao())
    }

    /**
     * All fetches share one set of coordinates and one country, so only the city name varies;
     * getOrThrow turns a failed Result into an exception, so a failed fetch fails the test.
     */
    private fun fetch(city: String = "Saqqez") = runBlocking { repo.fetchWeatherData(36.2499, 46.2735, city, "Iran").getOrThrow() }

    @Test
    fun forecast() = runBlocking {
        api.temperature = 9.5
        val w = fetch()
        assertEquals(9.5, w.current.temperature, 0.0)
        assertEquals(55, w.current.humidity)
        assertEquals("06:58" to "16:51", w.current.sunrise to w.current.sunset)
        assertEquals(24, w.hourly.size)
        assertEquals(7, w.daily.size)
        with(w.hourly[0]) { assertEquals("00:00", timeLabel); assertEquals(9.5, temp, 0.0) }
        with(w.hourly[23]) { assertEquals("23:00", timeLabel); assertEquals(12.5, temp, 0.0); assertEquals(30, popPercent) }
        // Day names follow the dates: 2026-12-14 is a Monday, so the seventh entry, six days
        // later, must be Sunday.
        with(w.daily[0]) { assertEquals(listOf("Monday", "2026-12-14", 20), listOf(dayName, dateStr, popPercent)) }
        assertEquals("Sunday", w.daily[6].dayName)
        assertEquals(14.5 to 4.5, w.daily[0].maxTemp to w.daily[0].minTemp)
        // The cache key joins the city name with latitude and longitude at two decimals, rounded:
        // 36.2499 becomes 36.25, not 36.24, and 46.2735 becomes 46.27. The !! fails the test if no
        // row was written.
        assertEquals("Saqqez", repo.weatherCacheDao.getWeatherCache("Saqqez_36.25_46.27")!!.cityName)
    }

    @Test
    fun offline() {
        // The live fetch fills the cache first, so once the server fails the second fetch must
        // equal the live result, field for field.
        val live = fetch()
        api.failing = true
        assertEquals(live, fetch())
        // nothing cached for Baneh: the failure is reported, not invented weather
        assertTrue(runBlocking { repo.fetchWeatherData(36.2499, 46.2735, "Baneh", "Iran") }.isFailure)
    }

    @Test
    fun search() = runBlocking {
        repeat(2) { api.places.add(listOf("Saqqez", "36.25", "46.27", "Iran")) }
        // The padded query is trimmed, and the two identical added places come back as one item
        // with latitude 36.25.
        val r = repo.searchCities(" Saqqez ")
        assertEquals(listOf("Saqqez" to 36.2499, "Saqqez" to 36.25), r.map { it.adminRegion to it.latitude })
        assertEquals("Saqqez", r[1].name)
        // A blank query returns empty without reaching the server, as the unchanged requestCount
        // shows.
        val n = api.server.requestCount
        assertTrue(repo.searchCities("  ").isEmpty())
        assertEquals(n, api.server.requestCount)
    }

    @Test
    fun favourites() = runBlocking {
        // Erbil is added first with the older timestamp, yet Baneh is listed first; all is this
        // one snapshot, so all[0] is Baneh and all[1] is Erbil.
        repo.addFavoriteCity(FavoriteCityEntity(name = "Erbil", country = "Iraq", lat = 36.19, lon = 44.01, addedTimestamp = 1))
        repo.addFavoriteCity(FavoriteCityEntity(name = "Baneh", country = "Iran", lat = 35.99, lon = 45.88, addedTimestamp = 2))
        val all = repo.favoriteCities.first()
        assertEquals(listOf("Baneh", "Erbil"), all.map { it.name })
        assertEquals(36.19, all[1].lat, 0.0)
        assertTrue(repo.isCityFavorite("Erbil").first())
        repo.removeFavoriteCity("Erbil")
        assertFalse(repo.isCityFavorite("Erbil").first())
        assertEquals(listOf("Baneh"), repo.favoriteCities.first().map { it.name })
        repo.removeFavoriteById(all[0].id)
        assertTrue(repo.favoriteCities.first().isEmpty())
    }

    @Test
    fun dtoRules() {
        val m = Moshi.Builder().build()
        fun bad(c: Class<*>, json: String) = assertThrows(JsonDataException::class.java) { m.adapter(c).fromJson(json) }
        // Hourly data with times but no temperature list, or with an explicit null list, is
        // rejected.
        bad(HourlyDto::class.java, """{"time":["a"]}""")
        bad(HourlyDto::class.java, """{"time":["a"],"temperature_2m":null}""")
        // A missing or null place name is rejected too, and one place lacking longitude fails the
        // whole geocoding response.
        bad(GeocodeLocation::class.java, """{"latitude":1,"longitude":2}""")
        bad(GeocodeLocation::class.java, """{"name":null,"latitude":1,"longitude":2}""")
        bad(GeocodingResponse::class.java, """{"results":[{"name":"X","latitude":1}]}""")
        // A response with no results key gives null results, not an empty list.
        assertNull(m.adapter(GeocodingResponse::class.java).fromJson("""{"generationtime_ms":0.2}""")!!.results)
        // Unknown keys are skipped whatever their shape, and optional fields accept explicit null
        // or default to null when absent.
        assertEquals(
            GeocodeLocation(null, "X", 1.0, 2.0, null, "R"),
            m.adapter(GeocodeLocation::class.java).fromJson("""{"name":"X","latitude":1,"longitude":2,"country":null,"admin1":"R","x":[{}]}""")
        )
        // Integer JSON fills Double lists, so 2 becomes 2.0, and the three optional daily lists
        // end as null whether absent or null.
        assertEquals(
            DailyDto(listOf("t"), listOf(1), listOf(2.0), listOf(1.0), null, null, null),
            m.adapter(DailyDto::class.java).fromJson(
                """{"time":["t"],"weathercode":[1],"temperature_2m_max":[2],"temperature_2m_min":[1],"precipitation_probability_max":null,"x":{"y":1}}"""
            )
        )
    }
}
