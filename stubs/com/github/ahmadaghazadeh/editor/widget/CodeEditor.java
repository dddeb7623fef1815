/*
 * Stand-in for CodeEditor of the CodeEditor library (com.github.ahmadaghazadeh, not served by the
 * registry). Written from the callers: a view around a TextProcessor in which a text is edited;
 * setText loads the whole document, getText returns what it holds now, and focus goes to the field.
 */
package com.github.ahmadaghazadeh.editor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.ahmadaghazadeh.editor.processor.TextProcessor;

public class CodeEditor extends FrameLayout {

    private final TextProcessor textProcessor;

    public CodeEditor(Context context) {
        this(context, null);
    }

    public CodeEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // focus asked of the editor goes to its text field
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        textProcessor = new TextProcessor(context);
        addView(textProcessor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextProcessor getTextProcessor() {
        return textProcessor;
    }

    /**
     * Replaces the whole text with the given one (null as empty) and puts the cursor at its end.
     * flag is the caller's load mode; every mode loads the text whole.
     */
    public void setText(String text, int flag) {
        textProcessor.setText(text == null ? "" : text);
        textProcessor.setSelection(textProcessor.length());
    }

    public String getText() {
        return textProcessor.getText().toString();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textProcessor.setEnabled(enabled);
    }
}
