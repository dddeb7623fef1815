/*
 * Links a tutorial overlay to its message: closing the view calls the message's close listener, if
 * set, and returns true.
 */
package com.ss.arison.tutorial

import com.ss.aris.open.console.impl.AdvanceConsole
import indi.shinado.piping.console.base.DialogMessage

internal class CloseViewCallback(private val message: DialogMessage) : AdvanceConsole.ViewEventCallback {
    override fun onFocusChange(hasFocus: Boolean) {

    }

    override fun onViewClosed(): Boolean {
        message.closeListener?.onDismiss()
        return true
    }
}
