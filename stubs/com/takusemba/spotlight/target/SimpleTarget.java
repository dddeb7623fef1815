/*
 * Stand-in for SimpleTarget of the Spotlight library (com.takusemba:spotlight, not served by the
 * registry). Written from the callers: one place of the screen to show, as a point (given, or the
 * centre of a view) with the shape of its hole, a title and a description; made with its Builder.
 */
package com.takusemba.spotlight.target;

import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

import com.takusemba.spotlight.shape.Circle;

public class SimpleTarget {

    private final PointF point;
    private final Circle shape;
    private final CharSequence title;
    private final CharSequence description;

    private SimpleTarget(PointF point, Circle shape, CharSequence title, CharSequence description) {
        this.point = point;
        this.shape = shape;
        this.title = title;
        this.description = description;
    }

    /** The centre of the hole, in the window's coordinates. */
    public PointF getPoint() {
        return point;
    }

    public Circle getShape() {
        return shape;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getDescription() {
        return description;
    }

    public static class Builder {

        private final Activity activity;
        private final PointF point = new PointF();
        private Circle shape = new Circle(0f);
        private CharSequence title = "";
        private CharSequence description = "";

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPoint(float x, float y) {
            point.set(x, y);
            return this;
        }

        /** The centre of the view as it is laid out now. */
        public Builder setPoint(View view) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            return setPoint(location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f);
        }

        public Builder setShape(Circle shape) {
            this.shape = shape;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public SimpleTarget build() {
            return new SimpleTarget(new PointF(point.x, point.y), shape, title, description);
        }
    }
}
