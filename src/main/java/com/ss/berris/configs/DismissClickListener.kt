/*
 * Dialog button handler that dismisses the dialog, whichever button was pressed.
 */
package com.ss.berris.configs

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, which: Int) {
        di!!.dismiss()
    }
}
