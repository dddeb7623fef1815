/*
 * Stand-in for QuickSideBarTipsView of the QuickSideBar library (com.bigkoo:quicksidebar, not
 * served by the registry). Written from the callers: beside a QuickSideBarView, it shows the letter
 * being touched in a round bubble at the height of that letter.
 */
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class QuickSideBarTipsView extends View {

    private String text = "";
    private float centerY = -1;
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bubblePaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
    }

    /** Shows the letter at height y (the letter's centre in the side bar). */
    public void setText(String text, int position, float y) {
        this.text = text;
        this.centerY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text == null || text.isEmpty()) return;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cy = centerY < 0 ? getHeight() / 2f : Math.max(radius, Math.min(getHeight() - radius, centerY));
        float cx = getWidth() / 2f;
        canvas.drawCircle(cx, cy, radius, bubblePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, cx, cy - (metrics.ascent + metrics.descent) / 2f, textPaint);
    }
}
