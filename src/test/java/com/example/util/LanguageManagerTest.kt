/*
 * With the server rule failing, searchCities must still resolve Kurdish, Arabic-script and
 * mixed-case names to one place each. The formatting test checks LanguageManager's rounding, digit
 * scripts, fallbacks and text normalisation for each AppLanguage.
 */
package com.example.util

import androidx.test.core.app.ApplicationProvider
import com.example.OpenMeteoServer
import com.example.data.local.WeatherDatabase
import com.example.data.model.AppLanguage
import com.example.data.model.AppLanguage.ENGLISH
import com.example.data.model.AppLanguage.KURDISH
import com.example.data.model.AppLanguage.PERSIAN
import com.example.data.model.TempUnit.CELSIUS
import com.example.data.model.TempUnit.FAHRENHEIT
import com.example.data.remote.OpenMeteoApiService
import com.example.data.repository.WeatherRepository
import com.example.util.LanguageManager as LM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Offline city search and the text/number rules of [LanguageManager]. */
@RunWith(RobolectricTestRunner::class)
class LanguageManagerTest {
    @get:Rule val api = OpenMeteoServer()

    @Test
    fun offlineSearch() {
        // The rule fails before the repository is built, so every answer comes without network;
        // single() demands exactly one match, and coordinates need only lie within 0.05 degrees.
        api.failing = true
        val db = WeatherDatabase.getDatabase(ApplicationProvider.getApplicationContext())
        val repo = WeatherRepository(OpenMeteoApiService.create(), db.favoriteCityDao(), db.weatherCacheDao())
        for ((q, en, lat, lon) in listOf(
            listOf("هەولێر", "Erbil", 36.19, 44.01),
            listOf("دياربكر", "Diyarbakir", 37.91, 40.22),
            listOf("tEhRaN", "Tehran", 35.69, 51.42)
        )) {
            val r = runBlocking { repo.searchCities(q as String) }.single()
            assertEquals(en, r.adminRegion)
            assertEquals(lat as Double, r.latitude, 0.05)
            assertEquals(lon as Double, r.longitude, 0.05)
        }
    }

    @Test
    fun formatting() {
        // 22.5 °C is 72.5 °F, shown as 73, so halves round up; -3.6 gives -4, so values round to
        // nearest, not toward zero.
        assertEquals("73°F", LM.formatTemp(22.5, FAHRENHEIT, ENGLISH))
        assertEquals("-4°C", LM.formatTemp(-3.6, CELSIUS, ENGLISH))
        assertEquals("45%", LM.formatPercent(45, ENGLISH))
        // Persian expects Extended Arabic-Indic digits and Kurdish Arabic-Indic ones; each
        // formatted value, wind speed 123.2 included, must hold exactly the digits 123 in that
        // script.
        for ((l, d) in mapOf(PERSIAN to "۱۲۳", KURDISH to "١٢٣", ENGLISH to "123")) {
            for (s in listOf(LM.formatTemp(123.0, CELSIUS, l), LM.formatPercent(123, l), LM.formatWindSpeed(123.2, l)))
                assertEquals(s, d, s.filter(Char::isDigit))
            assertEquals("nope", LM.getString("nope", l))
            // Codes 7 and 1000 share one fallback text, while each listed known code gets its own
            // text in every language.
            val codes = listOf(7, 0, 3, 45, 51, 61, 71, 95).map { LM.getWeatherConditionText(it, l) }
            assertEquals(codes.size, codes.distinct().size)
            assertEquals(codes[0], LM.getWeatherConditionText(1000, l))
            assertEquals("Day 1", LM.getLocalizedDayName("Day 1", "2026-12-14", l))
            assertEquals("Berlin", LM.localizeCityName("Berlin", l))
        }
        assertEquals("Unknown", LM.getWeatherConditionText(7, ENGLISH))
        assertEquals(3, AppLanguage.values().map { LM.getLocalizedDayName("Monday", "2026-12-14", it) }.distinct().size)
        assertEquals("سنندج", LM.localizeCityName("Sanandaj", PERSIAN))
        assertEquals("Saqqez", LM.localizeCityName("سقز", ENGLISH))
        assertEquals("کرماشان", LM.localizeCityName("كرمانشاه", KURDISH))
        // Normalisation trims, lowercases Latin letters, maps Arabic yeh, kaf, teh marbuta and
        // hamza alefs to plain forms, turns any digit script into ASCII, and drops diacritics,
        // ZWNJ and tatweel.
        assertEquals("یکهاا123 ab", LM.normalizePersianKurdishText(" يكةَ\u200Cـأإ١٢۳ AB "))
    }
}
