/*
 * View callback for the overlay-style rate prompt; it ignores focus changes and returns true on
 * close.
 */
package com.ss.arison.tutorial

import com.ss.aris.open.console.impl.AdvanceConsole

internal class RateUsOverlayCallback : AdvanceConsole.ViewEventCallback {
    override fun onFocusChange(hasFocus: Boolean) {

    }

    override fun onViewClosed(): Boolean {
        return true
    }
}
