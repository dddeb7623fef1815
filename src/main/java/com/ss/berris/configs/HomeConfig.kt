package com.ss.berris.configs

/**
 * One entry of the quick settings menu: icon, label, what a tap runs, and whether it is locked.
 */
class HomeConfig(val icon: Int, val label: Int, val action: Runnable, var locked: Boolean = false)
