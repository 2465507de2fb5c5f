/*
 * Holds the user's settings as one immutable value with a default for each; since every field is
 * read-only, change a setting through copy.
 */
package com.example.data.model

data class UserPreferences(
    val language: AppLanguage = AppLanguage.KURDISH, // Default to Kurdish
    val themeMode: ThemeMode = ThemeMode.LIGHT,
    val colorPalette: ColorPalette = ColorPalette.OCEAN_BLUE,
    val tempUnit: TempUnit = TempUnit.CELSIUS,
    val appFont: AppFont = AppFont.VAZIRMATN,
    val fontSizeOption: FontSizeOption = FontSizeOption.NORMAL,
    val notificationsEnabled: Boolean = true,
    val autoCloudSync: Boolean = true,
    val encryptedStorage: Boolean = true
)
