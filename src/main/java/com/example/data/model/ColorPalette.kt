/*
 * Enumerates five named colour palette choices, from OCEAN_BLUE to MIDNIGHT_PURPLE.
 */
package com.example.data.model

enum class ColorPalette {
    OCEAN_BLUE,
    SKY_BLUE,
    EMERALD_GREEN,
    SUNSET_ORANGE,
    MIDNIGHT_PURPLE
}
