/*
 * Builds a Material 3 Typography from a font choice and a size option. Each configured style
 * scales its base font size and line height by the option's scale factor. All styles share one
 * font family and one letter spacing, both chosen by the font.
 */
package com.example.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.data.model.AppFont
import com.example.data.model.FontSizeOption

/**
 * Called from WeatherAppTheme on each composition and once at file level for the Typography value.
 */
fun getAppTypography(
    appFont: AppFont,
    fontSizeOption: FontSizeOption = FontSizeOption.NORMAL
): Typography {
    // The scale factor multiplies both font size and line height. For example, a scale of 1.2
    // makes bodyLarge 19.2sp with a 28.8sp line height.
    val sizeScale = fontSizeOption.scale
    val fontFamily = when (appFont) {
        // VAZIRMATN maps to the platform's generic sans-serif family, and SYSTEM maps to the
        // default family.
        AppFont.VAZIRMATN -> FontFamily.SansSerif
        AppFont.SYSTEM -> FontFamily.Default
    }
    
    // Letter spacing is not multiplied by the scale factor, so SYSTEM text keeps 0.2sp at every
    // size option.
    val letterSpacing = if (appFont == AppFont.VAZIRMATN) 0.sp else 0.2.sp

    // Only these eight styles are set. The remaining Typography styles, such as displayLarge,
    // headlineSmall and bodySmall, keep the constructor's defaults and follow neither the chosen
    // font nor the scale factor.
    return Typography(
        headlineLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = (32 * sizeScale).sp,
            lineHeight = (40 * sizeScale).sp,
            letterSpacing = letterSpacing
        ),
        headlineMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = (28 * sizeScale).sp,
            lineHeight = (36 * sizeScale).sp,
            letterSpacing = letterSpacing
        ),
        titleLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Bold,
            fontSize = (22 * sizeScale).sp,
            lineHeight = (28 * sizeScale).sp,
            letterSpacing = letterSpacing
        ),
        titleMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.SemiBold,
            fontSize = (16 * sizeScale).sp,
            lineHeight = (24 * sizeScale).sp,
            letterSpacing = letterSpacing
        ),
        bodyLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = (16 * sizeScale).sp,
            lineHeight = (24 * sizeScale).sp,
            letterSpacing = letterSpacing
        ),
        bodyMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Normal,
            fontSize = (14 * sizeScale).sp,
            lineHeight = (20 * sizeScale).sp,
            letterSpacing = letterSpacing
        ),
        labelLarge = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Medium,
            fontSize = (14 * sizeScale).sp,
            lineHeight = (20 * sizeScale).sp,
            letterSpacing = letterSpacing
        ),
        labelMedium = TextStyle(
            fontFamily = fontFamily,
            fontWeight = FontWeight.Medium,
            fontSize = (12 * sizeScale).sp,
            lineHeight = (16 * sizeScale).sp,
            letterSpacing = letterSpacing
        )
    )
}

/**
 * Evaluated once when the file's properties are first initialized, with NORMAL size.
 * WeatherAppTheme does not read this value; it calls getAppTypography directly.
 */
val Typography = getAppTypography(AppFont.VAZIRMATN)
