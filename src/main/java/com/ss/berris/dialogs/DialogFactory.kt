package com.ss.berris.dialogs

import android.app.Dialog
import android.content.Context

/**
 * The progress dialog under the name Home and the settings screen call it by; the dialog itself is
 * com.ss.berris.ui.DialogFactory's.
 */
object DialogFactory {

    /**
     * Only forwards; title and content reach the other factory unchanged.
     */
    fun createProgressDialog(context: Context, title: String, content: String): Dialog =
            com.ss.berris.ui.DialogFactory.companion.createProgressDialog(context, title, content)
}
