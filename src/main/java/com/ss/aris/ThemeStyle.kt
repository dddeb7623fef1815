package com.ss.aris

import android.graphics.Color

/**
 * Borders and spacing of a theme; the no-argument form holds the defaults that the theme store
 * applies.
 */
data class ThemeStyle(
        val borderWidth: Int = 0,
        val borderColor: Int = Color.WHITE,
        val padding: Int = 0,
        val marginTop: Int = 0,
        val marginBottom: Int = 0,
        val useShadow: Boolean = false)
