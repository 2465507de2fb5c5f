package com.example.ui.components

import com.example.data.model.AppLanguage

// ── City / data classes ───────────────────────────────────────────────────────

/**
 * A city with a Kurdish name, a Persian (Farsi) name and an English name,
 * plus its coordinates and country.
 */
data class RegionalCity(
    val nameKurdish: String,
    val namePersian: String,
    val nameEnglish: String,
    val lat: Double,
    val lon: Double,
    val country: String
) {
    fun getName(language: AppLanguage): String = when (language) {
        AppLanguage.KURDISH -> nameKurdish
        AppLanguage.PERSIAN -> namePersian
        AppLanguage.ENGLISH -> nameEnglish
    }
}
