/*
 * Robolectric cases that drive the activity's WeatherViewModel directly and check what reaches the
 * device: shadow location and geocoder results, notifications recorded by the shadow
 * NotificationManager, toasts, and the views of a shadow widget. Expected strings come from
 * LanguageManager in Kurdish, and every wait goes through awaitUntil so main-looper work can
 * finish.
 */
package com.example

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.POST_NOTIFICATIONS
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.example.data.location.LocationHelper
import com.example.data.model.AppLanguage.KURDISH
import com.example.data.model.TempUnit
import com.example.ui.viewmodel.WeatherUiState
import com.example.ui.viewmodel.WeatherViewModel
import com.example.util.LanguageManager
import com.example.widget.WeatherWidgetProvider
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Geocoder that names every point Sanandaj. */
@Implements(Geocoder::class)
class SanandajGeocoder {
    /**
     * Replaces Geocoder's three-argument lookup so that any coordinates resolve to a locality of
     * Sanandaj.
     */
    @Implementation
    fun getFromLocation(lat: Double, lon: Double, max: Int): List<Address> =
        listOf(Address(Locale.US).apply { locality = "Sanandaj" })
}

/** Device jobs: start from the location, alert notifications, the Alerts button, the widget. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    /**
     * Order 0 runs before order 1, so the server URLs and cleared singletons are in place before
     * MainActivity starts.
     */
    @get:Rule(order = 0) val api = OpenMeteoServer()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val vm by lazy { ViewModelProvider(rule.activity)[WeatherViewModel::class.java] }
    private val data get() = (vm.uiState.value as? WeatherUiState.Success)?.data
    private val posted get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private fun tr(key: String) = LanguageManager.getString(key, KURDISH)

    /**
     * Sets the weather code the server will send, loads fixed coordinates under the given name and
     * waits for that name. Each call therefore needs a name that differs from the currently loaded
     * one.
     */
    private fun load(city: String, code: Int = 2) {
        api.weatherCode = code
        vm.loadWeather(35.3150, 46.9988, city)
        awaitUntil { data?.cityName == city }
    }

    @Test
    @Config(shadows = [SanandajGeocoder::class])
    fun start() {
        awaitUntil { data != null }
        // Without location permission the start-up load uses the default location, and the data
        // keeps its exact coordinates rather than the server's 36.25/46.27.
        assertEquals(listOf("Saqqez", 36.2499, 46.2735), data!!.run { listOf(cityName, latitude, longitude) })
        assertEquals(LocationHelper.DEFAULT_LOCATION, vm.currentLocation.value)

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.3150; longitude = 46.9988; time = 1 }
        )
        // With permission granted and a last known GPS fix, detection loads those coordinates,
        // takes the city name from the geocoder and then announces it in a toast.
        vm.detectLocationAndLoadWeather()
        awaitUntil { data?.cityName == "Sanandaj" }
        assertEquals(listOf(35.3150, 46.9988), data!!.run { listOf(latitude, longitude) })
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast()?.contains("Sanandaj") == true }
    }

    @Test
    fun alerts() {
        awaitUntil { data != null }
        // Code 95 is a thunderstorm. A posts nothing because permission is missing, B's code 2
        // raises no alert, and C has notifications switched off. Only D posts, exactly one
        // notification titled with the weather-warning text.
        load("A", 95)
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        load("B")
        assertEquals(0, posted.size)
        vm.toggleNotifications(false)
        load("C", 95)
        assertEquals(0, posted.size)
        vm.toggleNotifications(true)
        load("D", 95)
        assertEquals(listOf(tr("weather_warning")), posted.map { it.extras.getString(Notification.EXTRA_TITLE) })
    }

    @Test
    fun alertsButton() {
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        awaitUntil { data != null }
        rule.onNodeWithText(tr("nav_alerts")).performClick()
        // The test-alert button must post exactly one notification whose text is the dust warning.
        rule.onNodeWithText(tr("simulate_alert")).performClick()
        rule.waitUntil(10_000) { posted.isNotEmpty() }
        assertEquals(tr("dust_warning"), posted.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun widget() {
        awaitUntil { data != null }
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // The widget is placed before the load so that the load's save redraws it. The expected
        // texts rebuild the server's 21.4 degrees, code 2, humidity 55 and 11.0 km/h wind through
        // the same formatters.
        val view = widgets.getViewFor(widgets.createWidget(WeatherWidgetProvider::class.java, R.layout.widget_weather))
        load("Sanandaj")
        fun text(id: Int) = view.requireViewById<TextView>(id).text.toString()
        assertEquals(
            listOf(
                LanguageManager.localizeCityName("Sanandaj", KURDISH),
                LanguageManager.formatTemp(21.4, TempUnit.CELSIUS, KURDISH),
                LanguageManager.getWeatherConditionText(2, KURDISH),
                "💧 ${LanguageManager.formatPercent(55, KURDISH)}   💨 ${LanguageManager.formatWindSpeed(11.0, KURDISH)}"
            ),
            listOf(R.id.widget_city_name, R.id.widget_temp, R.id.widget_condition, R.id.widget_details).map(::text)
        )
        // The stamp comes from the clock, so only its HH:mm shape is checked.
        assertTrue(text(R.id.widget_updated).matches(Regex("\\d\\d:\\d\\d")))
        view.requireViewById<View>(R.id.widget_container).performClick()
        // Clicking the container fires the widget's PendingIntent, which must start MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
