/*
 * Enumerates the three language choices: Kurdish, Persian and English.
 */
package com.example.data.model

enum class AppLanguage {
    KURDISH,
    PERSIAN,
    ENGLISH
}
