/*
 * Theme choices including SYSTEM; UserPreferences defaults to LIGHT, not SYSTEM.
 */
package com.example.data.model

enum class ThemeMode {
    SYSTEM,
    LIGHT,
    DARK
}
