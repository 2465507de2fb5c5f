/*
 * Temperature units the user can pick; UserPreferences defaults to CELSIUS.
 */
package com.example.data.model

enum class TempUnit {
    CELSIUS,
    FAHRENHEIT
}
