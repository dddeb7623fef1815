package com.ss.overlay;

import android.graphics.Typeface;

/**
 * Text drawn at (x, y), both fractions of the base bitmap; lines are split at '\n'.
 */
public class TextOverlay implements OverlayItem {

    public String text;
    public Typeface typeface;
    public int color;
    /**
     * In pixels or scaled units, depending on the renderer; x and y below are fractions, so 0.5 is
     * the middle.
     */
    public int textSize;
    public float x;
    public float y;

    public TextOverlay(String text, Typeface typeface, int color, int textSize, float x, float y) {
        this.text = text;
        this.typeface = typeface;
        this.color = color;
        this.textSize = textSize;
        this.x = x;
        this.y = y;
    }
}
