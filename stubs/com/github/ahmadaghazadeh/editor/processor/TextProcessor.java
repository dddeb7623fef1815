/*
 * Stand-in for TextProcessor of the CodeEditor library (com.github.ahmadaghazadeh, not served by
 * the registry). Written from CodeEditor's callers: the editable text field of a CodeEditor, in a
 * monospaced face, with each line's number drawn in a gutter on its left.
 */
package com.github.ahmadaghazadeh.editor.processor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.Layout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

public class TextProcessor extends EditText {

    private final Paint gutterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int gutterGap;

    public TextProcessor(Context context) {
        super(context);
        setTypeface(Typeface.MONOSPACE);
        setGravity(Gravity.TOP | Gravity.START);
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setSingleLine(false);
        setBackgroundColor(Color.TRANSPARENT);
        gutterPaint.setColor(Color.GRAY);
        gutterPaint.setTypeface(Typeface.MONOSPACE);
        gutterPaint.setTextAlign(Paint.Align.RIGHT);
        gutterGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        updateGutter();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        updateGutter();
    }

    /** Makes room on the left for the widest line number. */
    private void updateGutter() {
        if (gutterPaint == null) return;
        gutterPaint.setTextSize(getTextSize());
        int lines = Math.max(1, getLineCount());
        int width = (int) gutterPaint.measureText(String.valueOf(lines)) + 2 * gutterGap;
        if (width != getPaddingLeft()) {
            setPadding(width, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateGutter();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (layout == null) return;
        CharSequence text = getText();
        int number = 1;
        float x = getPaddingLeft() - gutterGap + getScrollX();
        for (int line = 0; line < layout.getLineCount(); line++) {
            int start = layout.getLineStart(line);
            // a wrapped line continues the number of the line it belongs to
            if (start == 0 || text.charAt(start - 1) == '\n') {
                canvas.drawText(String.valueOf(number), x, getExtendedPaddingTop() + layout.getLineBaseline(line), gutterPaint);
                number++;
            }
        }
    }

    /** The keyboard shown for the CodeEditor around this field types into this field. */
    @Override
    public boolean checkInputConnectionProxy(View view) {
        return view == getParent() || super.checkInputConnectionProxy(view);
    }
}
