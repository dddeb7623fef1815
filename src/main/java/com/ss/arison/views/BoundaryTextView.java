/*
 * Text view that strokes a rectangle around its full bounds after drawing its text. The outline is
 * 1.5dp wide, and its colour comes from the bColor styled attribute, green by default.
 * setBoundaryColor changes the colour and redraws.
 */
package com.ss.arison.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.ss.arison.AppResources;

import indi.shinado.piping.utils.DisplayUtil;

public class BoundaryTextView extends AppCompatTextView {

    private RectF bounds = new RectF();
    private Paint paint;
    private float radius;

    public BoundaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The TypedArray is recycled in finally, so it is released even if reading the colour
        // throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.BoundaryView, 0, 0);
        int bColor;
        try{
            bColor = typedArray.getColor(AppResources.Styleable.BoundaryView_bColor, Color.GREEN);
        }finally {
            typedArray.recycle();
        }


        paint = new Paint();
        paint.setColor(bColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtil.dip2px(context, 1.5f));

        // A radius of 0 gives square corners.
        radius = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn when the stroke width is below 0.01 px.
        if(Math.abs(paint.getStrokeWidth()) < 0.01f)
            return;

        bounds.left = 0;
        bounds.top = 0;
        // The stroke is centred on the view's edges, so about half its width lies outside the
        // view's area.
        bounds.right = this.getWidth();
        bounds.bottom = this.getHeight();
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    public void setBoundaryColor(int color) {
        this.paint.setColor(color);
        invalidate();
    }
}
