package com.example.data.model

/**
 * Font size preference options with their scale factors
 */
enum class FontSizeOption(val scale: Float) {
    SMALL(0.88f),
    NORMAL(1.00f),
    LARGE(1.15f),
    HUGE(1.30f)
}
