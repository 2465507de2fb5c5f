/*
 * JUnit rule whose responses are rebuilt from its mutable fields on every request. A test can
 * therefore change the temperature, weather code, failure switch or places mid-test, and the next
 * load reflects the change. before() must finish before the app reads its URL properties, and
 * after() stops the server. awaitUntil is the shared wait that keeps the main looper moving.
 */
package com.example

import android.os.Looper
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import com.example.data.local.WeatherDatabase
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Open-Meteo played by MockWebServer; the app is pointed at it by its two system properties.
 * Each test also gets its own database and ViewModel factory (lifecycle keeps the first test's
 * Application in a static one), as a newly started app would.
 * Forecast days start on Monday 2026-12-14; search answers from [places] (name, lat, lon, country).
 */
class OpenMeteoServer : ExternalResource() {
    val server = MockWebServer()
    var temperature = 21.4
    var weatherCode = 2
    var failing = false
    val places = mutableListOf(listOf("Berlin", "52.52", "13.41", "Germany"))

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val url = request.requestUrl!!
                // Checked in order: while failing is set every request gets a 500; otherwise the
                // path picks forecast or search, and anything else gets a 404.
                return when {
                    failing -> MockResponse().setResponseCode(500)
                    url.encodedPath == "/v1/forecast" -> MockResponse().setBody(forecast())
                    url.encodedPath == "/v1/search" -> MockResponse().setBody(search(url.queryParameter("name")!!))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        System.setProperty("openmeteo.forecast.url", server.url("/").toString())
        System.setProperty("openmeteo.geocoding.url", server.url("/").toString())
        WeatherDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    override fun after() = server.shutdown()

    private fun forecast(): String {
        // Forty-eight hourly stamps whose hour wraps with it % 24. Hourly temperatures step
        // through temperature + 0..4, e.g. 21.4 to 25.4, and rain chances cycle through 0, 10, 20,
        // 30.
        val hours = (0 until 48).map { "\"2026-12-14T%02d:00\"".format(it % 24) }
        val days = (14..20).map { "\"2026-12-$it\"" }
        // Kotlin lists go in through toString, "[a, b]", which is valid JSON only because the day
        // and hour strings already carry their quotes. Sunrise and sunset drop each day's closing
        // quote before appending the time.
        return """{"latitude":36.25,"longitude":46.27,"timezone":"Asia/Tehran",
            "current_weather":{"temperature":$temperature,"windspeed":11.0,"winddirection":180.0,"weathercode":$weatherCode,"is_day":1,"time":"2026-12-14T12:00"},
            "hourly":{"time":$hours,"temperature_2m":${List(48) { temperature + it % 5 }},"relative_humidity_2m":${List(48) { 55 }},
              "precipitation_probability":${List(48) { it % 4 * 10 }},"weathercode":${List(48) { weatherCode }}},
            "daily":{"time":$days,"weathercode":${List(7) { weatherCode }},"temperature_2m_max":${List(7) { temperature + 5 }},
              "temperature_2m_min":${List(7) { temperature - 5 }},"precipitation_probability_max":${List(7) { 20 }},
              "sunrise":${days.map { it.dropLast(1) + "T06:58\"" }},"sunset":${days.map { it.dropLast(1) + "T16:51\"" }}}}"""
    }

    private fun search(name: String): String {
        // A case-insensitive substring match, so "Berl" finds Berlin. With no hit, the body has no
        // results field.
        val hits = places.filter { it[0].contains(name, ignoreCase = true) }
        if (hits.isEmpty()) return """{"generationtime_ms":0.2}"""
        return hits.joinToString(",", """{"results":[""", "]}") {
            """{"id":${it[0].hashCode()},"name":"${it[0]}","latitude":${it[1]},"longitude":${it[2]},"country":"${it[3]}","admin1":"${it[0]}"}"""
        }
    }
}

/** Runs the main looper (where viewModelScope works) until [done] holds. */
fun awaitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    // Checks done first and throws IllegalStateException "timed out" once past the deadline. Each
    // pass idles the main looper so queued coroutine work runs, then sleeps 10 ms so background
    // threads such as network calls can progress.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
