package com.ss.overlay;

import android.graphics.Bitmap;

/**
 * A bitmap drawn at (x, y), both fractions of the base bitmap, scaled to widthRatio of its width.
 */
public class ImageOverlay implements OverlayItem {

    public Bitmap bitmap;
    public float x;
    public float y;
    /**
     * For example, widthRatio 0.25 on a base 1000px wide draws the bitmap 250px wide.
     */
    public float widthRatio;

    public ImageOverlay(Bitmap bitmap, float x, float y, float widthRatio) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.widthRatio = widthRatio;
    }
}
