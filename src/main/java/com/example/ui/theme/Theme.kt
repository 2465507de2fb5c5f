/*
 * Wraps UI content in a Material 3 theme built from four user choices: a theme mode, a color
 * palette, a font and a font size option. The mode is first resolved to a single dark-or-light
 * flag. That flag and the palette together pick one of ten color schemes, two for each palette.
 * Typography comes from getAppTypography, and both results are handed to MaterialTheme, which
 * supplies them to everything inside content.
 */
package com.example.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.example.data.model.AppFont
import com.example.data.model.ColorPalette
import com.example.data.model.FontSizeOption
import com.example.data.model.ThemeMode

/**
 * Any argument left out falls back to the default shown, so a bare call gives a dark OCEAN_BLUE
 * theme with VAZIRMATN at NORMAL size. Passing stored preferences lets the theme follow the user's
 * settings.
 */
@Composable
fun WeatherAppTheme(
    themeMode: ThemeMode = ThemeMode.DARK,
    colorPalette: ColorPalette = ColorPalette.OCEAN_BLUE,
    appFont: AppFont = AppFont.VAZIRMATN,
    fontSizeOption: FontSizeOption = FontSizeOption.NORMAL,
    content: @Composable () -> Unit
) {
    // With SYSTEM the device's dark setting is read on each recomposition, so the theme follows
    // system changes. LIGHT and DARK ignore the device, so LIGHT gives false even on a device set
    // to dark.
    val isDark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }

    // This when is used as a value and has no else branch, so every ColorPalette case needs its
    // own branch here. A case without one stops the code from compiling.
    val colorScheme = when (colorPalette) {
        ColorPalette.OCEAN_BLUE -> {
            if (isDark) {
                // In the dark variant the palette's Secondary color is used as primary and
                // Tertiary as secondary, with WeatherSunny as tertiary. Roles not named here, such
                // as primaryContainer and surfaceVariant, keep darkColorScheme's defaults.
                darkColorScheme(
                    primary = OceanBlueSecondary,
                    onPrimary = Color.White,
                    secondary = OceanBlueTertiary,
                    tertiary = WeatherSunny,
                    background = OceanBlueDarkBg,
                    onBackground = Color(0xFFE1F5FE),
                    surface = OceanBlueDarkSurface,
                    onSurface = Color(0xFFE1F5FE)
                )
            } else {
                // Only the OCEAN_BLUE and SKY_BLUE light schemes set primaryContainer,
                // onPrimaryContainer and surfaceVariant. In this branch tertiary is the palette's
                // own Tertiary rather than WeatherSunny.
                lightColorScheme(
                    primary = OceanBluePrimary,
                    onPrimary = Color.White,
                    primaryContainer = Color(0xFFE0F7FA),
                    onPrimaryContainer = Color(0xFF006064),
                    secondary = OceanBlueSecondary,
                    tertiary = OceanBlueTertiary,
                    background = Color(0xFFF0F8FF),
                    onBackground = Color(0xFF0A192F),
                    surface = Color.White,
                    onSurface = Color(0xFF0A192F),
                    surfaceVariant = Color(0xFFE1F5FE)
                )
            }
        }
        ColorPalette.SKY_BLUE -> {
            if (isDark) {
                darkColorScheme(
                    primary = SkyBlueSecondary,
                    onPrimary = Color.White,
                    secondary = SkyBlueTertiary,
                    tertiary = WeatherSunny,
                    background = SkyBlueDarkBg,
                    onBackground = Color(0xFFE3F2FD),
                    surface = SkyBlueDarkSurface,
                    onSurface = Color(0xFFE3F2FD)
                )
            } else {
                // This follows the same layout as the OCEAN_BLUE light scheme, with its own tint
                // for containers, surfaceVariant and text colors.
                lightColorScheme(
                    primary = SkyBluePrimary,
                    onPrimary = Color.White,
                    primaryContainer = Color(0xFFBBDEFB),
                    onPrimaryContainer = Color(0xFF0D47A1),
                    secondary = SkyBlueSecondary,
                    tertiary = SkyBlueTertiary,
                    background = Color(0xFFF4F8FB),
                    onBackground = Color(0xFF0D1B2A),
                    surface = Color.White,
                    onSurface = Color(0xFF0D1B2A),
                    surfaceVariant = Color(0xFFE3F2FD)
                )
            }
        }
        ColorPalette.EMERALD_GREEN -> {
            if (isDark) {
                darkColorScheme(
                    primary = EmeraldSecondary,
                    onPrimary = Color.White,
                    secondary = EmeraldTertiary,
                    tertiary = WeatherSunny,
                    background = EmeraldDarkBg,
                    onBackground = Color(0xFFE8F5E9),
                    surface = EmeraldDarkSurface,
                    onSurface = Color(0xFFE8F5E9)
                )
            } else {
                // No primaryContainer or surfaceVariant is set here, so those come from
                // lightColorScheme's defaults. Unlike the two blue palettes, tertiary is
                // WeatherSunny.
                lightColorScheme(
                    primary = EmeraldPrimary,
                    onPrimary = Color.White,
                    secondary = EmeraldSecondary,
                    tertiary = WeatherSunny,
                    background = Color(0xFFF1F8E9),
                    onBackground = Color(0xFF0A1D11),
                    surface = Color.White,
                    onSurface = Color(0xFF0A1D11)
                )
            }
        }
        ColorPalette.SUNSET_ORANGE -> {
            if (isDark) {
                darkColorScheme(
                    primary = SunsetSecondary,
                    onPrimary = Color.White,
                    secondary = SunsetTertiary,
                    tertiary = WeatherSunny,
                    background = SunsetDarkBg,
                    onBackground = Color(0xFFFFF3E0),
                    surface = SunsetDarkSurface,
                    onSurface = Color(0xFFFFF3E0)
                )
            } else {
                // This has the same shape as the EMERALD_GREEN light scheme: unset roles take
                // lightColorScheme defaults and tertiary is WeatherSunny.
                lightColorScheme(
                    primary = SunsetPrimary,
                    onPrimary = Color.White,
                    secondary = SunsetSecondary,
                    tertiary = WeatherSunny,
                    background = Color(0xFFFFF8E1),
                    onBackground = Color(0xFF230D04),
                    surface = Color.White,
                    onSurface = Color(0xFF230D04)
                )
            }
        }
        ColorPalette.MIDNIGHT_PURPLE -> {
            if (isDark) {
                darkColorScheme(
                    primary = MidnightSecondary,
                    onPrimary = Color.White,
                    secondary = MidnightTertiary,
                    tertiary = WeatherSunny,
                    background = MidnightDarkBg,
                    onBackground = Color(0xFFF3E5F5),
                    surface = MidnightDarkSurface,
                    onSurface = Color(0xFFF3E5F5)
                )
            } else {
                // Same shape as the EMERALD_GREEN light scheme, with a light grey background
                // instead of a tinted one.
                lightColorScheme(
                    primary = MidnightPrimary,
                    onPrimary = Color.White,
                    secondary = MidnightSecondary,
                    tertiary = WeatherSunny,
                    background = Color(0xFFFAFAFA),
                    onBackground = Color(0xFF13091B),
                    surface = Color.White,
                    onSurface = Color(0xFF13091B)
                )
            }
        }
    }

    // Typography is rebuilt on every recomposition from the current font and size option, so a
    // change in either takes effect on the next recomposition.
    MaterialTheme(
        colorScheme = colorScheme,
        typography = getAppTypography(appFont, fontSizeOption),
        content = content
    )
}
