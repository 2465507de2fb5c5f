/*
 * Holds the state behind the weather screens. It resolves a location (a device fix or a fallback),
 * fetches weather for it through the repository, and exposes the result, city search results,
 * favorites, settings and toast text as StateFlows. Settings are read from SharedPreferences once,
 * when the object is built; after that, each setter changes the in-memory flow first and then
 * writes the whole set back. A successful weather load also pushes localized text to the
 * home-screen widget and may post an alert, both using the preferences current at that moment.
 * Weather loads share one job slot, so only the latest request can publish its result.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.WeatherDatabase
import com.example.data.location.LocationHelper
import com.example.data.location.UserLocation
import com.example.data.model.AppFont
import com.example.data.model.AppLanguage
import com.example.data.model.ColorPalette
import com.example.data.model.FavoriteCityEntity
import com.example.data.model.FontSizeOption
import com.example.data.model.GeocodeLocation
import com.example.data.model.TempUnit
import com.example.data.model.ThemeMode
import com.example.data.model.UserPreferences
import com.example.data.model.WeatherData
import com.example.data.remote.OpenMeteoApiService
import com.example.data.repository.WeatherRepository
import com.example.util.LanguageManager
import com.example.util.NotificationHelper
import com.example.widget.WeatherWidgetProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WeatherViewModel(application: Application) : AndroidViewModel(application) {

    // Local database, API service and repository
    private val db = WeatherDatabase.getDatabase(application)
    private val apiService = OpenMeteoApiService.create()
    /**
     * Both DAOs come from the same database instance, so favorites and the weather cache live in
     * one store.
     */
    private val repository = WeatherRepository(apiService, db.favoriteCityDao(), db.weatherCacheDao())

    // Device location lookup
    private val locationHelper = LocationHelper(application)

    // Local notifications for weather alerts
    private val notificationHelper = NotificationHelper(application)

    // Favorite cities from the local database
    val favoriteCities: StateFlow<List<FavoriteCityEntity>> = repository.favoriteCities
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Shared Preferences for settings persistence
    private val prefs = application.getSharedPreferences("app_user_preferences", Context.MODE_PRIVATE)

    // Weather UI States
    private val _uiState = MutableStateFlow<WeatherUiState>(WeatherUiState.Loading)
    val uiState: StateFlow<WeatherUiState> = _uiState.asStateFlow()

    // User Preferences States
    private val _userPreferences = MutableStateFlow(loadPreferences())
    /**
     * The initial value comes from loadPreferences(), which reads `prefs`. Properties initialize
     * in textual order, so `prefs` must stay declared above this flow.
     */
    val userPreferences: StateFlow<UserPreferences> = _userPreferences.asStateFlow()

    // City Search results
    private val _searchResults = MutableStateFlow<List<GeocodeLocation>>(emptyList())
    val searchResults: StateFlow<List<GeocodeLocation>> = _searchResults.asStateFlow()

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    private val _currentLocation = MutableStateFlow<UserLocation?>(null)
    val currentLocation: StateFlow<UserLocation?> = _currentLocation.asStateFlow()

    private val _toastMessage = MutableStateFlow<String?>(null)
    /**
     * StateFlow drops a value equal to the current one. If the UI does not call clearToast() after
     * showing a message, the same text sent again will not be delivered.
     */
    val toastMessage: StateFlow<String?> = _toastMessage.asStateFlow()

    // The running weather load; a newer one cancels it so an older result can't replace the newer city
    private var loadJob: Job? = null

    /**
     * This block runs after every property above is initialized, which
     * detectLocationAndLoadWeather() relies on; it must stay below those declarations.
     */
    init {
        // Detect the location and load its weather on start
        detectLocationAndLoadWeather()
    }

    /**
     * Reads each stored setting by key and falls back to a fixed default when the key is missing.
     */
    private fun loadPreferences(): UserPreferences {
        // getString is nullable in its signature, so the elvis operator repeats the default to get
        // a non-null String.
        val lang = prefs.getString("language", "KURDISH") ?: "KURDISH"
        val theme = prefs.getString("theme_mode", "LIGHT") ?: "LIGHT"
        val palette = prefs.getString("color_palette", "OCEAN_BLUE") ?: "OCEAN_BLUE"
        val tempUnit = prefs.getString("temp_unit", "CELSIUS") ?: "CELSIUS"
        val font = prefs.getString("app_font", "VAZIRMATN") ?: "VAZIRMATN"
        val fontSizeOption = prefs.getString("font_size_option", "NORMAL") ?: "NORMAL"
        val notifications = prefs.getBoolean("notifications_enabled", true)
        val cloudSync = prefs.getBoolean("auto_cloud_sync", true)

        // valueOf throws for a name that is not an enum constant, and runCatching turns that into
        // the default. For example, a stored theme name removed from ThemeMode yields
        // ThemeMode.LIGHT instead of a crash.
        return UserPreferences(
            language = runCatching { AppLanguage.valueOf(lang) }.getOrDefault(AppLanguage.KURDISH),
            themeMode = runCatching { ThemeMode.valueOf(theme) }.getOrDefault(ThemeMode.LIGHT),
            colorPalette = runCatching { ColorPalette.valueOf(palette) }.getOrDefault(ColorPalette.OCEAN_BLUE),
            tempUnit = runCatching { TempUnit.valueOf(tempUnit) }.getOrDefault(TempUnit.CELSIUS),
            appFont = runCatching { AppFont.valueOf(font) }.getOrDefault(AppFont.VAZIRMATN),
            fontSizeOption = runCatching { FontSizeOption.valueOf(fontSizeOption) }.getOrDefault(FontSizeOption.NORMAL),
            notificationsEnabled = notifications,
            autoCloudSync = cloudSync
        )
    }

    private fun savePreferences(userPrefs: UserPreferences) {
        // Writes all eight keys on every call, not just the changed one. apply() updates the
        // in-memory preferences at once and writes to disk in the background.
        prefs.edit()
            .putString("language", userPrefs.language.name)
            .putString("theme_mode", userPrefs.themeMode.name)
            .putString("color_palette", userPrefs.colorPalette.name)
            .putString("temp_unit", userPrefs.tempUnit.name)
            .putString("app_font", userPrefs.appFont.name)
            .putString("font_size_option", userPrefs.fontSizeOption.name)
            .putBoolean("notifications_enabled", userPrefs.notificationsEnabled)
            .putBoolean("auto_cloud_sync", userPrefs.autoCloudSync)
            .apply()
    }

    /**
     * Uses the device location when permitted and available,
     * otherwise falls back to the default city.
     */
    fun detectLocationAndLoadWeather() {
        // Cancels any weather load still running, so a slower earlier request cannot overwrite the
        // state for this newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _uiState.value = WeatherUiState.Loading
            // A toast appears only when permission is granted. The no-permission branch below
            // switches to the default city without one.
            if (locationHelper.hasLocationPermission()) {
                val locationPoint = locationHelper.getCurrentLocation()
                if (locationPoint != null) {
                    _currentLocation.value = locationPoint
                    showToast(
                        if (_userPreferences.value.language == AppLanguage.ENGLISH) "Location updated: ${locationPoint.cityName}"
                        else "موقعیت مکانی به روز شد: ${locationPoint.cityName}"
                    )
                    // loadWeather() cancels loadJob, which at this point is the coroutine making
                    // the call. Its new job is launched in viewModelScope rather than as a child,
                    // so it still runs, and this coroutine has no work left after the call.
                    loadWeather(locationPoint.latitude, locationPoint.longitude, locationPoint.cityName)
                } else {
                    // fallback on DEFAULT Saqqez if getting location failed
                    val defaultLoc = LocationHelper.DEFAULT_LOCATION
                    _currentLocation.value = defaultLoc
                    showToast(
                        if (_userPreferences.value.language == AppLanguage.ENGLISH) "Could not acquire GPS, loading default city (Saqqez)"
                        else "امکان دریافت GPS نبود، آب و هوای سقز بارگذاری شد"
                    )
                    loadWeather(defaultLoc.latitude, defaultLoc.longitude, defaultLoc.cityName)
                }
            } else {
                // No location permission, fall back directly to the default
                val defaultLoc = LocationHelper.DEFAULT_LOCATION
                _currentLocation.value = defaultLoc
                loadWeather(defaultLoc.latitude, defaultLoc.longitude, defaultLoc.cityName)
            }
        }
    }

    /**
     * Fetches weather for the given coordinates and updates the UI state, widget and alerts.
     */
    fun loadWeather(lat: Double, lon: Double, cityName: String, country: String = "") {
        // loadWeather() can also be called directly, for example for a searched or favorite city.
        // Cancelling here makes the last call win over both earlier direct loads and a pending
        // detect.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Resets to Loading on every call, so the UI never shows the previous city's data as
            // current while the fetch runs.
            _uiState.value = WeatherUiState.Loading
            val result = repository.fetchWeatherData(lat, lon, cityName, country)
            // Success is published before the widget and alert steps, so a problem in either
            // cannot hold back the screen update.
            result.onSuccess { data ->
                _uiState.value = WeatherUiState.Success(data)

                // 1. Update the home screen widget with localized values
                try {
                    // Language and unit are read when the fetch completes. Changing them later
                    // does not rewrite the widget until the next successful load.
                    val currentLang = _userPreferences.value.language
                    val currentUnit = _userPreferences.value.tempUnit
                    val localizedCity = LanguageManager.localizeCityName(data.cityName, currentLang)
                    val tempStr = LanguageManager.formatTemp(data.current.temperature, currentUnit, currentLang)
                    val descStr = LanguageManager.getWeatherConditionText(data.current.weatherCode, currentLang)
                    val humPercent = LanguageManager.formatPercent(data.current.humidity, currentLang)
                    val windSpeed = LanguageManager.formatWindSpeed(data.current.windSpeed, currentLang)
                    val statsStr = "💧 $humPercent   💨 $windSpeed"
                    
                    // The catch below covers everything from localization to the widget save, so a
                    // failure skips only the widget; the alert check still runs afterwards.
                    WeatherWidgetProvider.saveWeatherData(
                        getApplication(),
                        localizedCity,
                        tempStr,
                        descStr,
                        statsStr
                    )
                } catch (e: Exception) {
                    // Widget update failures are ignored
                }

                // 2. Weather alert notifications, if enabled
                if (_userPreferences.value.notificationsEnabled) {
                    // Runs only for a successful load and only when the setting is on, so repeated
                    // reloads can post the same alert again.
                    checkAndSendAlertNotification(data)
                }
            }.onFailure { err ->
                _uiState.value = WeatherUiState.Error(err.localizedMessage ?: "Error loading weather")
            }
        }
    }

    /**
     * Sends at most one alert per call, and rain or storm wins. A code of 95 with a UV index of 9
     * gives only the rain warning. With a non-listed code, a UV index of exactly 7 triggers the UV
     * warning and 6 does not.
     */
    private fun checkAndSendAlertNotification(weather: WeatherData) {
        val lang = _userPreferences.value.language

        // Rain shower and thunderstorm weather codes
        val weatherCode = weather.current.weatherCode
        val isRainOrStorm = weatherCode in listOf(95, 96, 99, 80, 81, 82)

        if (isRainOrStorm) {
            val title = LanguageManager.getString("weather_warning", lang)
            val msg = "${weather.cityName}: ${LanguageManager.getString("rain_warning", lang)}"
            notificationHelper.sendWeatherAlertNotification(title, msg)
        } else if (weather.current.uvIndex >= 7) {
            // High UV Alert
            val title = LanguageManager.getString("weather_warning", lang)
            val msg = "${weather.cityName}: ${LanguageManager.getString("uv_warning", lang)}"
            notificationHelper.sendWeatherAlertNotification(title, msg)
        }
    }

    // Search location/cities lookup
    fun searchCity(query: String) {
        // A whitespace-only query such as "   " clears the results without a network call.
        if (query.trim().isEmpty()) {
            _searchResults.value = emptyList()
            return
        }
        // Searches are not tracked in a job, so each call starts its own coroutine and whichever
        // finishes last sets the list.
        viewModelScope.launch {
            _isSearching.value = true
            val results = repository.searchCities(query)
            _searchResults.value = results
            _isSearching.value = false
        }
    }

    fun clearSearch() {
        _searchResults.value = emptyList()
    }

    // Favorites management
    fun toggleFavorite(cityName: String, lat: Double, lon: Double, country: String) {
        viewModelScope.launch {
            // Presence is decided from the cached favorites list with a case-insensitive name
            // match, so "saqqez" and "Saqqez" count as the same city.
            val current = favoriteCities.value
            val exists = current.any { it.name.equals(cityName, ignoreCase = true) }
            if (exists) {
                // Removal goes by name, unlike removeFavoriteById(), which uses the row id.
                repository.removeFavoriteCity(cityName)
                showToast(LanguageManager.getString("remove_favorite", _userPreferences.value.language))
            } else {
                // Coordinates and country come from the caller, so the stored entry keeps whatever
                // values the current screen passed in.
                repository.addFavoriteCity(
                    FavoriteCityEntity(
                        name = cityName,
                        country = country,
                        lat = lat,
                        lon = lon
                    )
                )
                showToast(LanguageManager.getString("save_favorite", _userPreferences.value.language))
            }
        }
    }

    fun removeFavoriteById(id: Int) {
        viewModelScope.launch {
            repository.removeFavoriteById(id)
        }
    }

    // Preferences Updates
    fun setLanguage(language: AppLanguage) {
        // Each setter updates the flow first and then saves its value, so observers see the change
        // before the disk write is queued.
        _userPreferences.update { it.copy(language = language) }
        savePreferences(_userPreferences.value)
    }

    fun setThemeMode(mode: ThemeMode) {
        _userPreferences.update { it.copy(themeMode = mode) }
        savePreferences(_userPreferences.value)
    }

    fun setColorPalette(palette: ColorPalette) {
        _userPreferences.update { it.copy(colorPalette = palette) }
        savePreferences(_userPreferences.value)
    }

    fun setTempUnit(unit: TempUnit) {
        _userPreferences.update { it.copy(tempUnit = unit) }
        savePreferences(_userPreferences.value)
    }

    fun setAppFont(font: AppFont) {
        _userPreferences.update { it.copy(appFont = font) }
        savePreferences(_userPreferences.value)
    }

    fun setFontSizeOption(option: FontSizeOption) {
        _userPreferences.update { it.copy(fontSizeOption = option) }
        savePreferences(_userPreferences.value)
    }

    fun toggleNotifications(enabled: Boolean) {
        _userPreferences.update { it.copy(notificationsEnabled = enabled) }
        savePreferences(_userPreferences.value)
    }

    fun toggleCloudSync(enabled: Boolean) {
        _userPreferences.update { it.copy(autoCloudSync = enabled) }
        savePreferences(_userPreferences.value)
        // The backup toast is shown whether the switch was turned on or off.
        showToast(LanguageManager.getString("backup_success", _userPreferences.value.language))
    }

    /**
     * Sends an alert regardless of notificationsEnabled, using the localized warning title with
     * the dust message.
     */
    fun sendTestAlertNotification() {
        val lang = _userPreferences.value.language
        val title = LanguageManager.getString("weather_warning", lang)
        val msg = LanguageManager.getString("dust_warning", lang)
        notificationHelper.sendWeatherAlertNotification(title, msg)
        // This toast text is fixed and does not follow the language preference.
        showToast("کەشناسی / هشدار ارسال شد!")
    }

    /**
     * Public, so screens can post their own messages through the same flow as this class.
     */
    fun showToast(msg: String) {
        _toastMessage.value = msg
    }

    fun clearToast() {
        // Resetting to null lets a later identical message be delivered again.
        _toastMessage.value = null
    }
}
