/*
 * Fixed ARGB colour constants for the app's themes: five palettes, each giving a primary,
 * secondary and tertiary accent plus a dark background and a dark surface, and one lone colour for
 * sunny weather. They are plain top-level vals, so every screen that imports them shares identical
 * values, and a change here reaches all of those screens at once.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// Palette colours used by Theme.kt: Primary (light mode), Secondary (dark-mode primary), Tertiary, dark backgrounds
val OceanBluePrimary = Color(0xFF01579B)
val OceanBlueSecondary = Color(0xFF0277BD)
val OceanBlueTertiary = Color(0xFF4DD0E1)
val OceanBlueDarkBg = Color(0xFF0A192F)
val OceanBlueDarkSurface = Color(0xFF112240)

val SkyBluePrimary = Color(0xFF1565C0)
val SkyBlueSecondary = Color(0xFF1976D2)
val SkyBlueTertiary = Color(0xFF90CAF9)
val SkyBlueDarkBg = Color(0xFF0D1B2A)
val SkyBlueDarkSurface = Color(0xFF1B263B)

val EmeraldPrimary = Color(0xFF065F46)
val EmeraldSecondary = Color(0xFF047857)
val EmeraldTertiary = Color(0xFF34D399)
val EmeraldDarkBg = Color(0xFF0A1D11)
val EmeraldDarkSurface = Color(0xFF12291A)

val SunsetPrimary = Color(0xFF9A3412)
val SunsetSecondary = Color(0xFFC2410C)
val SunsetTertiary = Color(0xFFFFB74D)
val SunsetDarkBg = Color(0xFF230D04)
val SunsetDarkSurface = Color(0xFF3A1A0C)

val MidnightPrimary = Color(0xFF4A148C)
val MidnightSecondary = Color(0xFF7B1FA2)
val MidnightTertiary = Color(0xFFCE93D8)
val MidnightDarkBg = Color(0xFF13091B)
val MidnightDarkSurface = Color(0xFF221330)

val WeatherSunny = Color(0xFFFFB300)
