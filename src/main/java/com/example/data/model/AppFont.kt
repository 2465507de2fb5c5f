/*
 * Enumerates the two font choices: VAZIRMATN and the SYSTEM font.
 */
package com.example.data.model

enum class AppFont {
    VAZIRMATN,
    SYSTEM
}
