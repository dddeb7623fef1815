/*
 * Draws a filled rounded rectangle behind the text, inset from the view's edges, then lets the
 * normal text draw over it. For the INPUT, BOTH and OUTPUT types it also draws a connector on the
 * left: a short horizontal stub at mid-height plus a vertical line whose extent depends on the
 * type. All sizes are fixed in the constructor from dp values, and onDraw recomputes the rectangle
 * on each pass from the current width and height.
 */
package com.ss.arison.result.vertical;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ss.aris.open.results.IResultTextView;

public class FutureTextView extends AppCompatTextView {

    private Paint paint = new Paint();
    private RectF rect = new RectF();

    private float cornerRadius = 10;
    private float inset;

    private float strokeWidth;
    private float offset;
    private float length;
    private IResultTextView.Type type = IResultTextView.Type.NONE;

    public FutureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.parseColor("#5F8B98"));
        paint.setStyle(Paint.Style.FILL);

        // dpToPx adds 0.5 but returns a float, so each size is its pixel value plus half a pixel:
        // at density 2 the inset is 2.5, the stroke width 4.5 and the offset 8.5.
        inset = dpToPx(1);
        strokeWidth = dpToPx(2);
        offset = dpToPx(4);

        // The stub is as long as the rectangle's top offset, so the rectangle's left edge starts
        // just past the end of the stub.
        length = offset;
    }

    private float dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Example: dp 2 at density 3 gives 6.5.
        return dp * density + 0.5f;
    }

    @Override
    protected void onDraw( final Canvas canvas) {
        // Left is pushed right by the stub length, top down by the offset, and right pulls in by
        // twice the inset: with width 200 and inset 2.5, r is 195.
        int l = (int) (length + inset),
                t = (int) (offset + inset),
                r = (int) (getWidth() - inset * 2f),
                b = (int) (getHeight() - inset);
        rect.left = l;
        rect.top = t;
        rect.right = r;
        rect.bottom = b;

        // The vertical line covers the lower half for INPUT, the full height for BOTH and the
        // upper half for OUTPUT; NONE draws no connector.
        switch (type){
            case INPUT:
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(strokeWidth, getHeight() / 2, strokeWidth+length, getHeight() / 2, paint);
                canvas.drawLine(strokeWidth, getHeight() / 2, strokeWidth, getHeight(), paint);
                break;
            case BOTH:
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(strokeWidth, getHeight() / 2, strokeWidth+length, getHeight() / 2, paint);
                canvas.drawLine(strokeWidth, 0, strokeWidth, getHeight(), paint);
                break;
            case OUTPUT:
                paint.setStrokeWidth(strokeWidth);
                canvas.drawLine(strokeWidth, getHeight() / 2, strokeWidth+length, getHeight() / 2, paint);
                canvas.drawLine(strokeWidth, 0, strokeWidth, getHeight() / 2, paint);
                break;
        }

        // The paint keeps its FILL style, so the rectangle is filled; its corner radius equals the
        // inset.
        paint.setStrokeWidth(inset);
        canvas.drawRoundRect(rect, inset, inset, paint);

        // super is called last so the text is painted on top of the shapes.
        super.onDraw(canvas);
    }


}
