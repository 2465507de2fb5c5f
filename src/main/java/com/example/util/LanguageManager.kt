/*
 * Holds every user-facing text as a row of three translations and turns numbers into display
 * strings for the chosen language. getString picks a row entry by the language enum's position.
 * formatTemp, formatPercent and formatWindSpeed first build their text with ASCII digits and then
 * hand it to localizeDigits, so the digit swap happens in one place. City names are matched
 * against RegionalCityData after normalizePersianKurdishText has folded letter variants, digits
 * and diacritics, so differently typed spellings resolve to the same city.
 */
package com.example.util

import com.example.data.model.AppLanguage
import com.example.data.model.TempUnit
import com.example.ui.components.RegionalCityData
import kotlin.math.roundToInt

/**
 * UI texts and number formatting in Kurdish (Sorani), Persian and English.
 */
object LanguageManager {

    // key -> texts in AppLanguage order: Kurdish, Persian, English
    private val texts = mapOf(
        "weather_warning" to arrayOf("ئاگاداریی کەشوهەوا", "هشدار آب‌وهوا", "Weather warning"),
        "rain_warning" to arrayOf("بارانی بەهێز و هەورەتریشقە", "باران شدید و رعد و برق", "Heavy rain and thunderstorms"),
        "uv_warning" to arrayOf("تیشکی UV بەرز", "شاخص UV بالا", "High UV index"),
        "dust_warning" to arrayOf("ئاگاداریی تەپوتۆز", "هشدار گرد و غبار", "Dust storm warning"),
        "normal_conditions" to arrayOf("کەشوهەوای ئاسایی", "شرایط عادی", "Normal conditions"),
        "weather_alerts_title" to arrayOf("ئاگادارییەکانی کەشوهەوا", "هشدارهای آب‌وهوا", "Weather alerts"),
        "simulate_alert" to arrayOf("ناردنی ئاگاداریی تاقیکاری", "ارسال هشدار آزمایشی", "Send test alert"),
        "save_favorite" to arrayOf("زیادکرا بۆ دڵخوازەکان", "به علاقه‌مندی‌ها اضافه شد", "Added to favorites"),
        "remove_favorite" to arrayOf("لە دڵخوازەکان لابرا", "از علاقه‌مندی‌ها حذف شد", "Removed from favorites"),
        "backup_success" to arrayOf("یەدەگ پاشەکەوت کرا", "پشتیبان‌گیری انجام شد", "Backup saved"),
        "temp_trend_title" to arrayOf("ڕەوتی پلەی گەرما", "روند دما", "Temperature trend"),
        "precipitation_title" to arrayOf("ئەگەری باران", "احتمال بارش", "Chance of rain"),
        "weekly_trend_title" to arrayOf("پێشبینیی هەفتانە", "پیش‌بینی هفتگی", "Weekly forecast"),
        "nav_home" to arrayOf("سەرەکی", "خانه", "Home"),
        "nav_search" to arrayOf("گەڕان", "جستجو", "Search"),
        "nav_favorites" to arrayOf("دڵخوازەکان", "علاقه‌مندی‌ها", "Favorites"),
        "nav_alerts" to arrayOf("ئاگادارییەکان", "هشدارها", "Alerts"),
        "nav_settings" to arrayOf("ڕێکخستنەکان", "تنظیمات", "Settings"),
        "feels_like" to arrayOf("هەست پێدەکرێت", "احساس می‌شود", "Feels like"),
        "humidity" to arrayOf("شێ", "رطوبت", "Humidity"),
        "wind" to arrayOf("با", "باد", "Wind"),
        "uv_index" to arrayOf("ئاستی UV", "شاخص UV", "UV index"),
        "air_quality" to arrayOf("کوالیتیی هەوا", "کیفیت هوا", "Air quality"),
        "pressure" to arrayOf("پەستانی هەوا", "فشار هوا", "Pressure"),
        "sunrise" to arrayOf("هەڵاتنی خۆر", "طلوع آفتاب", "Sunrise"),
        "sunset" to arrayOf("ئاوابوونی خۆر", "غروب آفتاب", "Sunset"),
        "my_location" to arrayOf("شوێنی من", "موقعیت من", "My location"),
        "retry" to arrayOf("دووبارە هەوڵبدەوە", "تلاش دوباره", "Retry"),
        "search_hint" to arrayOf("گەڕان بۆ شار…", "جستجوی شهر…", "Search for a city…"),
        "no_results" to arrayOf("هیچ ئەنجامێک نەدۆزرایەوە", "نتیجه‌ای یافت نشد", "No results found"),
        "no_favorites" to arrayOf("هیچ شارێکی دڵخواز نییە", "هنوز شهر موردعلاقه‌ای ندارید", "No favorite cities yet"),
        "delete" to arrayOf("سڕینەوە", "حذف", "Delete"),
        "language" to arrayOf("زمان", "زبان", "Language"),
        "theme_mode" to arrayOf("ڕووکار", "حالت نمایش", "Theme"),
        "color_palette" to arrayOf("پالێتی ڕەنگ", "پالت رنگ", "Color palette"),
        "temp_unit" to arrayOf("یەکەی پلەی گەرما", "واحد دما", "Temperature unit"),
        "font" to arrayOf("فۆنت", "فونت", "Font"),
        "font_size" to arrayOf("قەبارەی فۆنت", "اندازه فونت", "Font size"),
        "notifications" to arrayOf("ئاگادارکردنەوەکان", "اعلان‌ها", "Notifications"),
        "cloud_sync" to arrayOf("هاوکاتکردنی هەور", "همگام‌سازی ابری", "Cloud sync"),
        "lang_kurdish" to arrayOf("کوردی", "کردی", "Kurdish"),
        "lang_persian" to arrayOf("فارسی", "فارسی", "Persian"),
        "lang_english" to arrayOf("ئینگلیزی", "انگلیسی", "English"),
        "theme_system" to arrayOf("وەک سیستەم", "پیش‌فرض سیستم", "System default"),
        "theme_light" to arrayOf("ڕووناک", "روشن", "Light"),
        "theme_dark" to arrayOf("تاریک", "تیره", "Dark"),
        "palette_ocean_blue" to arrayOf("شینی ئۆقیانووسی", "آبی اقیانوسی", "Ocean blue"),
        "palette_sky_blue" to arrayOf("شینی ئاسمانی", "آبی آسمانی", "Sky blue"),
        "palette_emerald_green" to arrayOf("سەوزی زومڕوودی", "سبز زمردی", "Emerald green"),
        "palette_sunset_orange" to arrayOf("پرتەقاڵیی ئاوابوون", "نارنجی غروب", "Sunset orange"),
        "palette_midnight_purple" to arrayOf("مۆری نیوەشەو", "بنفش نیمه‌شب", "Midnight purple"),
        "unit_celsius" to arrayOf("سیلیزی (°C)", "سلسیوس (°C)", "Celsius (°C)"),
        "unit_fahrenheit" to arrayOf("فەهرەنهایت (°F)", "فارنهایت (°F)", "Fahrenheit (°F)"),
        "font_vazirmatn" to arrayOf("وەزیرمەتن", "وزیرمتن", "Vazirmatn"),
        "font_system" to arrayOf("فۆنتی سیستەم", "فونت سیستم", "System font"),
        "size_small" to arrayOf("بچووک", "کوچک", "Small"),
        "size_normal" to arrayOf("ئاسایی", "معمولی", "Normal"),
        "size_large" to arrayOf("گەورە", "بزرگ", "Large"),
        "size_huge" to arrayOf("زۆر گەورە", "خیلی بزرگ", "Huge"),
        "km_h" to arrayOf("کم/کاتژمێر", "کیلومتر بر ساعت", "km/h"),
        // WMO weather code groups
        "wmo_clear" to arrayOf("ئاسمانی ساماڵ", "آسمان صاف", "Clear sky"),
        "wmo_mainly_clear" to arrayOf("زۆربەی ساماڵ", "عمدتاً صاف", "Mainly clear"),
        "wmo_partly_cloudy" to arrayOf("کەمێک هەوراوی", "نیمه‌ابری", "Partly cloudy"),
        "wmo_overcast" to arrayOf("هەوراوی", "ابری", "Overcast"),
        "wmo_fog" to arrayOf("تەمومژ", "مه", "Fog"),
        "wmo_drizzle" to arrayOf("نمە باران", "نم‌نم باران", "Drizzle"),
        "wmo_freezing_drizzle" to arrayOf("نمە بارانی بەستوو", "نم‌نم باران یخ‌زده", "Freezing drizzle"),
        "wmo_rain" to arrayOf("باران", "باران", "Rain"),
        "wmo_freezing_rain" to arrayOf("بارانی بەستوو", "باران یخ‌زده", "Freezing rain"),
        "wmo_snow" to arrayOf("بەفر", "برف", "Snow"),
        "wmo_rain_showers" to arrayOf("ڕێژنە باران", "رگبار باران", "Rain showers"),
        "wmo_snow_showers" to arrayOf("ڕێژنە بەفر", "رگبار برف", "Snow showers"),
        "wmo_thunderstorm" to arrayOf("هەورەتریشقە", "رعد و برق", "Thunderstorm"),
        "wmo_hail" to arrayOf("هەورەتریشقە و تەرزە", "رعد و برق با تگرگ", "Thunderstorm with hail"),
        "wmo_unknown" to arrayOf("نەزانراو", "نامشخص", "Unknown"),
        // weekdays as SimpleDateFormat("EEEE", Locale.US) gives them
        "Monday" to arrayOf("دووشەممە", "دوشنبه", "Monday"),
        "Tuesday" to arrayOf("سێشەممە", "سه‌شنبه", "Tuesday"),
        "Wednesday" to arrayOf("چوارشەممە", "چهارشنبه", "Wednesday"),
        "Thursday" to arrayOf("پێنجشەممە", "پنجشنبه", "Thursday"),
        "Friday" to arrayOf("هەینی", "جمعه", "Friday"),
        "Saturday" to arrayOf("شەممە", "شنبه", "Saturday"),
        "Sunday" to arrayOf("یەکشەممە", "یکشنبه", "Sunday")
    )

    /**
     * Relies on AppLanguage.ordinal lining up with the row order, so reordering the enum would
     * swap languages. A key with no row comes back unchanged, e.g. getString("foo", PERSIAN)
     * returns "foo", which makes a missing translation show as its raw key.
     */
    fun getString(key: String, language: AppLanguage): String = texts[key]?.get(language.ordinal) ?: key

    /**
     * Converts only for Fahrenheit, then rounds to the nearest whole degree. For example, 21.4 °C
     * gives "21°C", and in Fahrenheit 21.4 * 9 / 5 + 32 = 70.52 gives "71°F". The unit letter
     * stays Latin while the digits are localized.
     */
    fun formatTemp(celsius: Double, unit: TempUnit, language: AppLanguage): String {
        val f = unit == TempUnit.FAHRENHEIT
        val value = if (f) celsius * 9 / 5 + 32 else celsius
        return localizeDigits("${value.roundToInt()}°${if (f) "F" else "C"}", language)
    }

    /**
     * English keeps the ASCII percent sign, while Kurdish and Persian get the Arabic percent sign.
     * So 55 renders as "55%" in English and as localized digits followed by ٪ otherwise. A minus
     * sign passes through untouched.
     */
    fun formatPercent(value: Int, language: AppLanguage): String =
        localizeDigits(if (language == AppLanguage.ENGLISH) "$value%" else "$value٪", language)

    /**
     * Rounds to whole km/h and appends the translated unit before localizing. For example, 11.0 in
     * English becomes "11 km/h", and in Persian it becomes Extended Arabic-Indic digits followed
     * by the Persian unit words.
     */
    fun formatWindSpeed(kmPerHour: Double, language: AppLanguage): String =
        localizeDigits("${kmPerHour.roundToInt()} ${getString("km_h", language)}", language)

    /**
     * English returns the input as is. Otherwise each ASCII digit becomes the language's zero plus
     * the digit's offset from '0', which works because both Unicode digit blocks are contiguous:
     * Persian starts at U+06F0 (Extended Arabic-Indic) and Kurdish at U+0660 (Arabic-Indic), so
     * '7' maps to U+06F7 or U+0667. Every other character, including '.', '-' and spaces, passes
     * through, and an empty text stays empty.
     */
    fun localizeDigits(text: String, language: AppLanguage): String {
        val zero = when (language) {
            AppLanguage.PERSIAN -> '\u06F0'
            AppLanguage.KURDISH -> '\u0660'
            AppLanguage.ENGLISH -> return text
        }
        return text.map { if (it in '0'..'9') zero + (it - '0') else it }.joinToString("")
    }

    /**
     * Buckets WMO weather codes into text keys before the lookup, e.g. 63 gives the rain text and
     * 96 the thunderstorm-with-hail text. Any code outside the listed values, such as 4 or -1,
     * falls to the unknown text rather than failing.
     */
    fun getWeatherConditionText(wmoCode: Int, language: AppLanguage): String = getString(
        when (wmoCode) {
            0 -> "wmo_clear"
            1 -> "wmo_mainly_clear"
            2 -> "wmo_partly_cloudy"
            3 -> "wmo_overcast"
            45, 48 -> "wmo_fog"
            51, 53, 55 -> "wmo_drizzle"
            56, 57 -> "wmo_freezing_drizzle"
            61, 63, 65 -> "wmo_rain"
            66, 67 -> "wmo_freezing_rain"
            71, 73, 75, 77 -> "wmo_snow"
            80, 81, 82 -> "wmo_rain_showers"
            85, 86 -> "wmo_snow_showers"
            95 -> "wmo_thunderstorm"
            96, 99 -> "wmo_hail"
            else -> "wmo_unknown"
        }, language
    )

    // English weekday names are keys of texts; other texts (e.g. "Day 1") are returned as given.
    fun getLocalizedDayName(dayName: String, dateStr: String, language: AppLanguage): String =
        getString(dayName, language)

    /**
     * Normalizes the input once, then normalizes all three names of each city and returns the
     * first city any of whose names matches, rendered in the requested language. With no match,
     * the input comes back exactly as given, not in its normalized form. For example, a name typed
     * with an Arabic kaf still finds the city stored with the Persian kaf.
     */
    fun localizeCityName(name: String, language: AppLanguage): String {
        val norm = normalizePersianKurdishText(name)
        val city = RegionalCityData.allCities.firstOrNull { c ->
            listOf(c.nameKurdish, c.namePersian, c.nameEnglish).any { normalizePersianKurdishText(it) == norm }
        }
        return city?.getName(language) ?: name
    }

    // Folds Arabic/Persian spelling variants so that search treats them as equal.
    fun normalizePersianKurdishText(text: String): String = buildString {
        // Besides the letter folds noted inline, both Arabic-Indic digit sets become ASCII digits,
        // and harakat (U+064B to U+0652), superscript alef, tatweel, ZWNJ and ZWJ are dropped.
        // Lowercasing and trimming happen last, so " Berlin " and "berlin" compare equal, as do ۱۲
        // and 12.
        for (c in text) when (c) {
            '\u064A', '\u0649' -> append('\u06CC')                     // yeh, alef maksura -> ی
            '\u0643' -> append('\u06A9')                               // kaf -> ک
            '\u0623', '\u0625', '\u0622', '\u0671' -> append('\u0627') // alef forms -> ا
            '\u0629', '\u06C0', '\u06C1', '\u06BE' -> append('\u0647') // teh marbuta, heh forms -> ه
            in '\u0660'..'\u0669' -> append('0' + (c - '\u0660'))
            in '\u06F0'..'\u06F9' -> append('0' + (c - '\u06F0'))
            in '\u064B'..'\u0652', '\u0670', '\u0640', '\u200C', '\u200D' -> {}
            else -> append(c)
        }
    }.lowercase().trim()
}
