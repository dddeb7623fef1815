/*
 * Plain view that draws only a stroked rectangle around its full bounds. The outline is 1.5dp
 * wide, and its colour comes from the bColor styled attribute, red by default. setBoundaryColor
 * changes the colour and calls invalidate to redraw.
 */
package com.ss.arison.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ss.arison.AppResources;

import indi.shinado.piping.utils.DisplayUtil;

public class BoundaryView extends View {

    private RectF bounds = new RectF();
    private Paint paint;
    private float radius;

    public BoundaryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the colour from the same styleable as the text variant; the array is recycled in
        // finally.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.BoundaryView, 0, 0);
        int bColor;
        try{
            bColor = typedArray.getColor(AppResources.Styleable.BoundaryView_bColor, Color.RED);
        }finally {
            typedArray.recycle();
        }


        paint = new Paint();
        paint.setColor(bColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dip2px(context, 1.5f));

        radius = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The outline is skipped when the stroke width is under 0.01 px.
        if(Math.abs(paint.getStrokeWidth()) < 0.01f)
            return;

        bounds.left = 0;
        bounds.top = 0;
        // The rectangle spans the whole view, so about half the stroke falls outside it.
        bounds.right = this.getWidth();
        bounds.bottom = this.getHeight();
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    public void setBoundaryColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }
}
