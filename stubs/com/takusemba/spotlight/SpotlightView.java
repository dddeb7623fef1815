/*
 * Part of the stand-in for the Spotlight library (com.takusemba:spotlight, not served by the
 * registry): the full-window overlay that Spotlight puts over the activity. It dims the window in
 * the overlay colour, cuts the current target's hole, shows its title and description beside the
 * hole, and takes every touch.
 */
package com.takusemba.spotlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.takusemba.spotlight.target.SimpleTarget;

class SpotlightView extends FrameLayout {

    interface OnTouchedListener {
        void onTouched();
    }

    private final int overlayColor;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout texts;
    private final TextView titleView;
    private final TextView descriptionView;
    private final int gap;
    private SimpleTarget target;
    /** How far the hole is open, 0 to 1. */
    private float openness;
    private OnTouchedListener onTouchedListener;

    SpotlightView(Context context, int overlayColor) {
        super(context);
        this.overlayColor = overlayColor;
        setWillNotDraw(false);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        descriptionView = new TextView(context);
        descriptionView.setTextColor(Color.WHITE);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(titleView);
        texts.addView(descriptionView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = gap;
        params.rightMargin = gap;
        addView(texts, params);
    }

    void setOnTouchedListener(OnTouchedListener listener) {
        this.onTouchedListener = listener;
    }

    void showTarget(SimpleTarget target) {
        this.target = target;
        titleView.setText(target.getTitle());
        descriptionView.setText(target.getDescription());
        requestLayout();
        invalidate();
    }

    void setOpenness(float openness) {
        this.openness = openness;
        texts.setAlpha(openness);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) return;
        // the texts go below a hole in the upper half of the window and above one in the lower half
        float y = target.getPoint().y - windowTop();
        float radius = target.getShape().getRadius();
        int height = texts.getMeasuredHeight();
        int textTop = y < getHeight() / 2f ? (int) (y + radius + gap) : (int) (y - radius - gap - height);
        textTop = Math.max(0, Math.min(getHeight() - height, textTop));
        texts.layout(texts.getLeft(), textTop, texts.getRight(), textTop + height);
    }

    private int windowTop() {
        int[] location = new int[2];
        getLocationInWindow(location);
        return location[1];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(overlayColor);
        if (target != null) {
            int[] location = new int[2];
            getLocationInWindow(location);
            canvas.translate(-location[0], -location[1]);
            target.getShape().draw(canvas, target.getPoint(), openness, holePaint);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onTouchedListener != null) {
            onTouchedListener.onTouched();
        }
        return true;
    }
}
