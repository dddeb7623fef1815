package com.ss.berris.configs

import android.support.v7.widget.DefaultItemAnimator

/**
 * Animates the quick settings rows in when they are added and out when the list is cleared.
 */
class ConfigItemAnimator : DefaultItemAnimator()
