/*
 * Stand-in for ColorPickerClickListener of the colour picker library (com.flask.colorpicker, not
 * served by the registry). Written from the callers: hears the dialog's positive button with the
 * colour chosen (and every colour chosen, here that one).
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
