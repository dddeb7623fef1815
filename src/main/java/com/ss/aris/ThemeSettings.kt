package com.ss.aris

import android.graphics.Color

/**
 * A theme's look; the no-argument form holds the defaults that the theme store applies.
 */
data class ThemeSettings(
        val themeName: String = "",
        val fontName: String = "",
        val iconSize: Int = 0,
        val textColor: Int = Color.WHITE,
        val shadowSize: Int = 0,
        val cornerRadius: Int = 0,
        val iconColor: Int = Color.WHITE)
