/*
 * Image snip for the default-launcher step; showDialog inflates its layout into the dialog.
 */
package com.ss.arison.tutorial

import com.ss.arison.R
import indi.shinado.piping.console.base.DialogMessage

internal class SetHomeImageSnip : DialogMessage.ImageSnip() {
    override fun getLayout(): Int {
        return R.layout.layout_tutorial_set_home
    }
}
