/*
 * Stand-in for ColorfulRingProgressView of the SectorProgressView library (com.timqi, not served by
 * the registry). Written from the callers: a ring that draws a faint full track and, from the top
 * clockwise, an arc of percent/100 of the circle shaded from the start colour to the end colour.
 */
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ColorfulRingProgressView extends View {

    private float percent;
    private int fgColorStart = 0xFFFFE400;
    private int fgColorEnd = 0xFFFF4800;
    private final int bgColor = 0x33FFFFFF;
    private final float strokeWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ColorfulRingProgressView(Context context) {
        this(context, null);
    }

    /**
     * Passes attrs only to View, so the percent, colours and stroke width set in layout XML are
     * ignored, unlike the library's view, which reads them from its own attributes.
     */
    public ColorfulRingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void setPercent(int percent) {
        setPercent((float) percent);
    }

    public void setFgColorStart(int color) {
        this.fgColorStart = color;
        invalidate();
    }

    public void setFgColorEnd(int color) {
        this.fgColorEnd = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);

        paint.setShader(null);
        paint.setColor(bgColor);
        canvas.drawArc(oval, 0, 360, false, paint);

        SweepGradient gradient = new SweepGradient(oval.centerX(), oval.centerY(),
                new int[]{fgColorStart, fgColorEnd}, new float[]{0f, Math.min(1f, Math.max(0.01f, percent / 100f))});
        Matrix rotate = new Matrix();
        rotate.setRotate(-90, oval.centerX(), oval.centerY());
        gradient.setLocalMatrix(rotate);
        paint.setColor(Color.BLACK);
        paint.setShader(gradient);
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, paint);
        paint.setShader(null);
    }
}
