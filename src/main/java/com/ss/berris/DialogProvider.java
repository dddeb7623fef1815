/*
 * Turns a given view into a dialog.
 */
package com.ss.berris;

import android.content.DialogInterface;
import android.view.View;

public interface DialogProvider {

    DialogInterface createDialogView(View v);

}
