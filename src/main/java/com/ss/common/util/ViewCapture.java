/*
 * Renders a view into a bitmap, laying the view out first when it has no size yet.
 */
package com.ss.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a laid-out view into a new bitmap of its size.
 */
public class ViewCapture {

    public static Bitmap capture(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A view that is not yet laid out has zero size, so it is measured unconstrained at the
        // size it wants and laid out at the origin.
        if (width <= 0 || height <= 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
            view.layout(0, 0, width, height);
        }
        // Clamping each side to 1 keeps createBitmap from getting a zero size when the view still
        // measures empty.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
