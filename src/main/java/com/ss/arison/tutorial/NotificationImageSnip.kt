/*
 * Image snip whose layout showDialog inflates into a tutorial dialog's image slot.
 */
package com.ss.arison.tutorial

import com.ss.arison.R
import indi.shinado.piping.console.base.DialogMessage

internal class NotificationImageSnip : DialogMessage.ImageSnip() {
    override fun getLayout() = R.layout.layout_enable_notification_image
}
