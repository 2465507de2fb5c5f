/*
 * Robolectric UI checks that drive MainActivity against OpenMeteoServer: home content, the weekly
 * range chart measured in pixels, city search, settings that survive recreation, and adding and
 * deleting a favourite. Expected strings are built with LanguageManager, so they carry the same
 * digits and wording the screens render. The app is assumed to start in Kurdish.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.data.model.AppLanguage
import com.example.data.model.AppLanguage.ENGLISH
import com.example.data.model.AppLanguage.KURDISH
import com.example.data.model.DailyForecastItem
import com.example.data.model.TempUnit
import com.example.ui.components.WeeklyRangeChart
import com.example.ui.viewmodel.WeatherUiState
import com.example.ui.viewmodel.WeatherViewModel
import com.example.util.LanguageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The app's screens through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class WeatherMainAppTest {
    @get:Rule(order = 0)
    val api = OpenMeteoServer()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter rather than a stored value, so it always asks the current rule.activity, which
     * settings() replaces by recreating it.
     */
    private val vm get() = ViewModelProvider(rule.activity)[WeatherViewModel::class.java]
    private fun s(key: String, lang: AppLanguage = KURDISH) = LanguageManager.getString(key, lang)
    private fun temp(unit: TempUnit, lang: AppLanguage) = LanguageManager.formatTemp(api.temperature, unit, lang)

    // awaitUntil runs the main looper, where the ViewModel's results arrive; rule.waitUntil alone doesn't
    private fun waitText(text: String) =
        awaitUntil(20_000) { rule.waitForIdle(); rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /**
     * Waits on the ViewModel state, not the screen, keyed by city name so that a newer load is
     * told apart from the start-up one.
     */
    private fun loaded(city: String) = awaitUntil(20_000) {
        (vm.uiState.value as? WeatherUiState.Success)?.data?.cityName == city
    }

    @Test
    fun home() {
        loaded("Saqqez")
        waitText(LanguageManager.localizeCityName("Saqqez", KURDISH))
        rule.onNodeWithText(temp(TempUnit.CELSIUS, KURDISH)).assertExists()
        rule.onNodeWithText(LanguageManager.getWeatherConditionText(api.weatherCode, KURDISH)).assertExists()
        // the trend chart's header gives the hours' own range (the server's hourly temperatures run from +0 to +4)
        rule.onNodeWithText(listOf(0, 4).joinToString(" ~ ") { LanguageManager.formatTemp(api.temperature + it, TempUnit.CELSIUS, KURDISH) })
            .assertExists()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun weeklyRangeBars() {
        val bar = Color(0xFF12EB34)
        fun day(min: Double) = DailyForecastItem("Monday", "2026-12-14", min + 10, min, 0, 0)
        // Replaces the whole screen with only the chart, under a theme whose primary and secondary
        // are one unusual green, so no other pixels carry the bar colour.
        rule.activity.setContent {
            MaterialTheme(lightColorScheme(primary = bar, secondary = bar)) { WeeklyRangeChart(listOf(day(0.0), day(10.0)), TempUnit.CELSIUS) }
        }
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val image = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Compares the blue, green and red bytes (shifts 0, 8 and 16) with the bar colour within 2
        // each, ignoring alpha, to allow small rendering differences.
        fun isBar(p: Int) = (0..16 step 8).all { Math.abs((p shr it and 255) - (bar.toArgb() shr it and 255)) <= 2 }
        // For each pixel row, the x positions of bar-coloured pixels, with empty rows dropped.
        // first() is then the topmost bar row and last() the lowest.
        val rows = (0 until image.height).map { y -> (0 until image.width).filter { isBar(image.getPixel(it, y)) } }.filter { it.isNotEmpty() }
        // 0..10 fills the first half of the week's 0..20 track; 10..20 starts where that ends
        assertTrue(rows.last().min() > (rows.first().min() + rows.first().max()) / 2)
    }

    @Test
    fun search() {
        loaded("Saqqez")
        click(s("nav_search"))
        // Typing only part of the name relies on the server's substring search to return Berlin.
        rule.onNode(hasSetTextAction()).performTextInput("Berl")
        waitText("Berlin")
        click("Berlin")
        loaded("Berlin")
        waitText(LanguageManager.localizeCityName("Berlin", KURDISH))
        val data = (vm.uiState.value as WeatherUiState.Success).data
        // Coordinates and country must come from the chosen search hit, since the forecast
        // response always reports the same fixed coordinates.
        assertEquals(52.52 to 13.41, data.latitude to data.longitude)
        assertEquals("Germany", data.country)
    }

    @Test
    fun settings() {
        loaded("Saqqez")
        click(s("nav_settings"))
        // The language button carries its Kurdish label, while the unit button is found by its
        // English label once the switch has taken effect.
        rule.onNodeWithText(s("lang_english")).performScrollTo().performClick()
        rule.onNodeWithText(s("unit_fahrenheit", ENGLISH)).performScrollTo().performClick()
        click(s("nav_home", ENGLISH))
        waitText(temp(TempUnit.FAHRENHEIT, ENGLISH))
        rule.activityRule.scenario.recreate()
        waitText(temp(TempUnit.FAHRENHEIT, ENGLISH))
        rule.onNodeWithText(s("nav_settings", ENGLISH)).assertExists()
        // A fresh ViewModel on the same Application reads the stored preferences, showing that
        // both choices were persisted.
        val prefs = WeatherViewModel(rule.activity.application).userPreferences.value
        assertEquals(ENGLISH to TempUnit.FAHRENHEIT, prefs.language to prefs.tempUnit)
    }

    @Test
    fun favorites() {
        loaded("Saqqez")
        // The favourite toggle is found by its content description, which must switch to the
        // remove text once the city is saved.
        rule.onNodeWithContentDescription(s("save_favorite")).performClick()
        awaitUntil(20_000) { vm.favoriteCities.value.isNotEmpty() }
        rule.onNodeWithContentDescription(s("remove_favorite")).assertExists()
        click(s("nav_favorites"))
        waitText(LanguageManager.localizeCityName("Saqqez", KURDISH))
        // Deleting the only favourite must leave the empty-list text.
        rule.onNodeWithContentDescription(s("delete")).performClick()
        waitText(s("no_favorites"))
    }
}
