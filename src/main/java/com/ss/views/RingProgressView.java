/*
 * Steps a ring's percent towards targetPercent by stepSize each frame, redrawing until their
 * whole-number parts match, then runs the finish callback once. Measurement forces the height to
 * equal the width, keeping the ring square.
 */
package com.ss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.timqi.sectorprogressview.ColorfulRingProgressView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class RingProgressView extends ColorfulRingProgressView {
  private float targetPercent;
  private float stepSize;
  private Function0<Unit> onFinished;

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Moving from 40 towards 42.7 with step 1, it draws 41, then 42, and stops because both values
    // truncate to 42.
    if ((int) getPercent() != (int) this.targetPercent) {
      setPercent(getPercent() + (this.targetPercent > getPercent() ? 1.0F : -1.0F) * this.stepSize);
      invalidate();
    } else {
      // The callback fires once, then is replaced by a no-op.
      this.onFinished.invoke();
      this.onFinished = RingAfterFinishCallback.instance;
    }

  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = this.getMeasuredWidth();
    this.setMeasuredDimension(width, width);
  }

  public RingProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    // Percent and targetPercent both start at 0, so the first draw already matches and runs the
    // initial callback.
    this.setPercent(0.0F);
    this.stepSize = 1.0F;
    this.onFinished = RingInitialFinishCallback.instance;
  }
}
