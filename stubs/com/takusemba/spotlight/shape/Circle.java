/*
 * Stand-in for the Circle shape of the Spotlight library (com.takusemba:spotlight, not served by the
 * registry). Written from the callers: the round hole of the given radius that a target cuts in the
 * overlay.
 */
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public class Circle {

    private final float radius;

    public Circle(float radius) {
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    /** Draws the hole around point, opened to the fraction value (0 to 1) of its radius. */
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        canvas.drawCircle(point.x, point.y, value * radius, paint);
    }
}
