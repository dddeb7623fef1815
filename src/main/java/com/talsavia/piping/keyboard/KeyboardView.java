package com.talsavia.piping.keyboard;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform's keyboard view, which handles the touches on the keys, with a redraw of all keys
 * after a change of the keyboard's look.
 */
public class KeyboardView extends android.inputmethodservice.KeyboardView {

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws every key again.
     */
    public void refresh() {
        // Marks every key for redraw, so a change of colour or style shows on all keys at once.
        invalidateAllKeys();
    }
}
