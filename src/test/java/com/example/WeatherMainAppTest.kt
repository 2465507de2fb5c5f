package com.example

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
import com.example.data.model.TempUnit
import com.example.ui.viewmodel.WeatherUiState
import com.example.ui.viewmodel.WeatherViewModel
import com.example.util.LanguageManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's screens through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class WeatherMainAppTest {
    @get:Rule(order = 0)
    val api = OpenMeteoServer()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private val vm get() = ViewModelProvider(rule.activity)[WeatherViewModel::class.java]
    private fun s(key: String, lang: AppLanguage = KURDISH) = LanguageManager.getString(key, lang)
    private fun temp(unit: TempUnit, lang: AppLanguage) = LanguageManager.formatTemp(api.temperature, unit, lang)

    // awaitUntil runs the main looper, where the ViewModel's results arrive; rule.waitUntil alone doesn't
    private fun waitText(text: String) =
        awaitUntil(20_000) { rule.waitForIdle(); rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    private fun loaded(city: String) = awaitUntil(20_000) {
        (vm.uiState.value as? WeatherUiState.Success)?.data?.cityName == city
    }

    @Test
    fun home() {
        loaded("Saqqez")
        waitText(LanguageManager.localizeCityName("Saqqez", KURDISH))
        rule.onNodeWithText(temp(TempUnit.CELSIUS, KURDISH)).assertExists()
        rule.onNodeWithText(LanguageManager.getWeatherConditionText(api.weatherCode, KURDISH)).assertExists()
    }

    @Test
    fun search() {
        loaded("Saqqez")
        click(s("nav_search"))
        rule.onNode(hasSetTextAction()).performTextInput("Berl")
        waitText("Berlin")
        click("Berlin")
        loaded("Berlin")
        waitText(LanguageManager.localizeCityName("Berlin", KURDISH))
        val data = (vm.uiState.value as WeatherUiState.Success).data
        assertEquals(52.52 to 13.41, data.latitude to data.longitude)
        assertEquals("Germany", data.country)
    }

    @Test
    fun settings() {
        loaded("Saqqez")
        click(s("nav_settings"))
        rule.onNodeWithText(s("lang_english")).performScrollTo().performClick()
        rule.onNodeWithText(s("unit_fahrenheit", ENGLISH)).performScrollTo().performClick()
        click(s("nav_home", ENGLISH))
        waitText(temp(TempUnit.FAHRENHEIT, ENGLISH))
        rule.activityRule.scenario.recreate()
        waitText(temp(TempUnit.FAHRENHEIT, ENGLISH))
        rule.onNodeWithText(s("nav_settings", ENGLISH)).assertExists()
        val prefs = WeatherViewModel(rule.activity.application).userPreferences.value
        assertEquals(ENGLISH to TempUnit.FAHRENHEIT, prefs.language to prefs.tempUnit)
    }

    @Test
    fun favorites() {
        loaded("Saqqez")
        rule.onNodeWithContentDescription(s("save_favorite")).performClick()
        awaitUntil(20_000) { vm.favoriteCities.value.isNotEmpty() }
        rule.onNodeWithContentDescription(s("remove_favorite")).assertExists()
        click(s("nav_favorites"))
        waitText(LanguageManager.localizeCityName("Saqqez", KURDISH))
        rule.onNodeWithContentDescription(s("delete")).performClick()
        waitText(s("no_favorites"))
    }
}
