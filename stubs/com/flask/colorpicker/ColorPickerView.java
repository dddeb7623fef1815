/*
 * Stand-in for ColorPickerView of the colour picker library (com.flask.colorpicker, not served by
 * the registry). Written from ColorPickerDialogBuilder's needs: a colour wheel (hue around, white
 * at the centre to full saturation at the rim) on which a touch picks hue and saturation; the
 * brightness is set apart, and the chosen colour is reported to a listener.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    /** hue (0-360), saturation and value (0-1) of the chosen colour */
    private final float[] hsv = new float[]{0f, 0f, 1f};
    private final Paint wheelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangedListener listener;

    public ColorPickerView(Context context) {
        super(context);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
        invalidate();
    }

    /** Brightness from 0 (black) to 1. */
    public void setValue(float value) {
        hsv[2] = value;
        invalidate();
        notifyChanged();
    }

    public float getValue() {
        return hsv[2];
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = width > 0 ? width : (int) (240 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = radius();
        if (radius <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{(360 - i * 60) % 360, 1f, 1f});
        }
        // This stub paints one continuous gradient disc. The library's wheel renderers draw the
        // wheel as separate coloured dots at a set density.
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        Shader radial = new RadialGradient(cx, cy, radius, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheelPaint.setShader(new ComposeShader(sweep, radial, PorterDuff.Mode.SRC_OVER));
        canvas.drawCircle(cx, cy, radius, wheelPaint);
        // the wheel is darkened to the chosen brightness
        shadePaint.setColor(Color.argb((int) ((1f - hsv[2]) * 255), 0, 0, 0));
        canvas.drawCircle(cx, cy, radius, shadePaint);

        double angle = Math.toRadians(-hsv[0]);
        float mx = cx + (float) (Math.cos(angle) * hsv[1] * radius);
        float my = cy + (float) (Math.sin(angle) * hsv[1] * radius);
        markerPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
        canvas.drawCircle(mx, my, markerPaint.getStrokeWidth() * 3, markerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
            float dx = event.getX() - getWidth() / 2f;
            float dy = event.getY() - getHeight() / 2f;
            float hue = (float) Math.toDegrees(Math.atan2(-dy, dx));
            hsv[0] = hue < 0 ? hue + 360 : hue;
            hsv[1] = Math.min(1f, (float) Math.hypot(dx, dy) / radius());
            invalidate();
            notifyChanged();
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void notifyChanged() {
        if (listener != null) listener.onColorChanged(getSelectedColor());
    }
}
