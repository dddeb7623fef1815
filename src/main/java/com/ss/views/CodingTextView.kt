package com.ss.views

import android.content.Context
import android.util.AttributeSet
import com.ss.aris.open.console.text.OnMessageDisplayedCallback
import com.ss.aris.open.console.text.TypingOption
import com.ss.arison.views.AutoTypeTextView

/**
 * A text view that types its text out like the console does, then calls back.
 */
class CodingTextView(context: Context, attrs: AttributeSet?) : AutoTypeTextView(context, attrs) {

    fun typeText(text: String, callback: () -> Unit) {
        // Default typing option and no extra argument; the callback runs once the whole text is
        // displayed.
        type(text, OnMessageDisplayedCallback { callback() }, TypingOption(), null)
    }
}
