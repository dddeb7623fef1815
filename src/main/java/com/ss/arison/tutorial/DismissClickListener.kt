/*
 * Shared dialog click handler that only dismisses the dialog it is attached to.
 */
package com.ss.arison.tutorial

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
