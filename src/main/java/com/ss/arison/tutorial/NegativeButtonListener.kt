/*
 * Negative button handler for overlay dialogs: dismisses the overlay first, then runs the
 * message's negative listener when one is set.
 */
package com.ss.arison.tutorial

import android.view.View
import com.ss.aris.open.console.impl.Overlay
import indi.shinado.piping.console.base.DialogMessage

internal class NegativeButtonListener(private val overlay: Overlay, private val message: DialogMessage) : View.OnClickListener {
    override fun onClick(v: View?) {
        overlay.dismiss()
        message.negativeBtnClickListener?.onClick(v)
    }
}
