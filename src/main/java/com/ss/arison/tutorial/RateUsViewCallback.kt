/*
 * View callback for the rate prompt shown through displayView; it ignores focus changes and
 * returns true on close.
 */
package com.ss.arison.tutorial

import com.ss.aris.open.console.impl.AdvanceConsole

internal class RateUsViewCallback : AdvanceConsole.ViewEventCallback {
    override fun onFocusChange(hasFocus: Boolean) {

    }

    override fun onViewClosed(): Boolean {
        return true
    }
}
