/*
 * Shows a text entry dialog with a title, a stack of hint lines and a field filled with the
 * current value, and passes the edited text to a callback when Done is tapped. The shorter
 * overload defaults the field to multi-line plain text.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.a2is.pro.hud.R

class TextInputDialog(private val context: Context) {

    fun show(data: String, titleRes: Int, hints: Array<Int>, inputType: Int, then: (data: String) -> Unit) {
        val dialog = Dialog(context, R.style.MGDialog)
        dialog.setContentView(R.layout.dialog_config_text_input)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()

        val hintsLayout = dialog.findViewById<LinearLayout>(R.id.config_input_hints_layout)
        val title = dialog.findViewById<TextView>(R.id.config_input_title)
        title.setText(titleRes)
        // One TextView per hint resource is inflated and appended in array order; an empty array
        // adds no hints. Inflating with attachToRoot false gives the hint the layout params of
        // hintsLayout while adding it explicitly.
        for (hintRes in hints) {

            val hint = LayoutInflater.from(context).inflate(R.layout.layout_config_hint, hintsLayout, false) as TextView
            hint.setText(hintRes)

            hintsLayout.addView(hint)
        }

        val input = dialog.findViewById<EditText>(R.id.config_input_input)
        input.setInputType(inputType)
        input.setText(data)

        val done = dialog.findViewById<View>(R.id.config_input_btn_done)
        done.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The callback gets the text before the dialog closes; closing by an outside touch
                // or back never calls it.
                val value = input.getText().toString()

                then.invoke(value)

                dialog.dismiss()
            }
        })

    }

    fun show(data: String, titleRes: Int, hints: Array<Int>, then: (data: String) -> Unit) {
        // Combines the text class with the multi-line flag so the field accepts line breaks.
        show(data, titleRes, hints, (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE), then)

    }
}
