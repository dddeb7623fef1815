package com.ss.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Fills a bar from the left edge in proportion to currentValue, read as a percent from 0 to 100.
 */
public final class ProgressLineView extends View {
  private final Paint paint;
  private int currentValue;
  private int targetValue;
  private Function0<Unit> onFinished;

  /**
   * Only records the target and schedules a draw; the movement itself happens one step per onDraw
   * call.
   */
  public final void animateTo(int value, Function0<Unit> callback) {
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    targetValue = value;
    onFinished = callback;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Intrinsics.checkParameterIsNotNull(canvas, "canvas");
    super.onDraw(canvas);
    float start = 1.0F;
    // At 50 percent on a 200 pixel wide view, the bar ends at x = 100.
    canvas.drawRect(start, start, getWidth() * ((float) currentValue / 100.0F),
            getHeight(), paint);

    // Moves one percent per frame towards the target, then reports completion.
    if (currentValue != targetValue) {
      currentValue += targetValue > currentValue ? 1 : -1;
      invalidate();
    } else {
      // Runs once when the target is reached: the callback is swapped for the no-op first, so
      // later draws don't repeat it.
      Function0<Unit> finished = onFinished;
      onFinished = ProgressLineNoOpCallback.instance;
      finished.invoke();
    }

  }

  /**
   * Shows the value at once, without moving towards it.
   */
  public final void setProgress(int value) {
    currentValue = value;
    targetValue = value;
    invalidate();
  }

  public final void setColor(int color) {
    paint.setColor(color);
    invalidate();
  }

  public ProgressLineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.paint = new Paint();
    // Both fields start at zero, so no movement happens until animateTo sets a new target.
    this.currentValue = this.targetValue;
    this.onFinished = ProgressLineNoOpCallback.instance;

    Intrinsics.checkParameterIsNotNull(context, "context");
    this.paint.setStyle(Paint.Style.FILL);
    TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressLineView, 0, 0);

    try {
      // Falls back to the built-in colour when the bColor attribute is absent.
      this.paint.setColor(a.getColor(R.styleable.ProgressLineView_bColor, Color.parseColor("#68D3D4")));
    } finally {
      a.recycle();
    }

  }

  // Uses the default callback when bit 2 of the mask marks it as omitted.
  public static void animateTo$default(ProgressLineView view, int value, Function0 callback, int mask, Object marker) {
    if ((mask & 2) != 0) {
      callback = ProgressLineDefaultCallback.instance;
    }

    view.animateTo(value, callback);
  }
}
