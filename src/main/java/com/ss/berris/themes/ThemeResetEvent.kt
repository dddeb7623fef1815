package com.ss.berris.themes

/**
 * Event posted by the theme store when it resets this app's theme to its defaults; Home hands it
 * on to the running theme.
 */
class ThemeResetEvent
