/*
 * Draws an outline of the view's whole area with a 3-pixel red stroke and square corners, since
 * radius stays 0. setBoundaryColor changes the stroke color and requests a redraw.
 */
package com.ss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BoundaryView extends View {

    private RectF bounds = new RectF();
    private Paint paint = new Paint();
    private float radius;

    public BoundaryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        radius = 0.f;

        paint.setStrokeWidth(3.f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A stroke width below 0.01 draws nothing.
        if (Math.abs(paint.getStrokeWidth()) < 0.01F) {
            return;
        }

        // The same RectF is reused on each draw. The stroke is centered on the view's edges, so
        // half of it falls outside the view.
        bounds.left = 0.0F;
        bounds.top = 0.0F;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        canvas.drawRoundRect(bounds, radius, radius, paint);
    }


    public void setBoundaryColor(int color) {
        paint.setColor(color);
        invalidate();
    }
}
