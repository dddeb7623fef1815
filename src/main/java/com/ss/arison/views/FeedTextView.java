/*
 * Text view that draws a vertical bar down its left edge, 5dp wide, in the current text colour,
 * after the text itself.
 */
package com.ss.arison.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import indi.shinado.piping.utils.DisplayUtil;

public class FeedTextView extends AppCompatTextView {

    private RectF bounds = new RectF(0,0,0,0);
    private Paint paint = new Paint();
    /**
     * Field initialisers run after the superclass constructor, so getContext is already set here.
     */
    private float strokeWidth = DisplayUtil.dip2px(getContext(), 5);

    public FeedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(this.getCurrentTextColor());
        paint.setStyle(Paint.Style.STROKE);

        // The line is centred on x = 0, so about half of its width lies left of the view.
        canvas.drawLine(0, 0, 0, getHeight(), paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        bounds.right = getWidth() - strokeWidth;
        bounds.bottom = getHeight();
    }
}
