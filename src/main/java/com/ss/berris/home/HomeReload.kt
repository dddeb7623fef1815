package com.ss.berris.home

/**
 * Whether Home is being loaded again by [BaseHomeActivity.restart]: a reload shows the theme
 * without the boot text and closes the Home it replaces. Reading the flag clears it.
 */
object HomeReload {

    private var reloading = false

    fun setLoading() {
        reloading = true
    }

    @JvmStatic
    fun isLoading(): Boolean {
        // Only the first call after setLoading returns true; later calls return false until it is
        // set again.
        val loading = reloading
        reloading = false
        return loading
    }
}
