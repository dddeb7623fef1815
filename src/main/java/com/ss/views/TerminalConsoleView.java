/*
 * Draws a stroked rounded rectangle that grows from a thin centred bar until it fills the view.
 * start sizes the bar and the per-frame steps; each onDraw then widens it until its left edge
 * reaches 1 px or less, heightens it the same way, and runs the finish callback once. A start made
 * before the first layout is parked in onCreated and replayed by onLayout, because the view has no
 * size until then. After finishing, later layouts snap the rectangle to the whole view. start can
 * also play an expand sound through a new SoundPool.
 */
package com.ss.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TerminalConsoleView extends View {
  private boolean logEnabled;
  private float heightRatio;
  private float widthRatio;
  private final Paint strokePaint;
  private final RectF bounds;
  private Function0<Unit> onFinished;
  private Function0<Unit> onCreated;
  private float cornerRadius;
  private long durationMs;
  private float verticalStep;
  private float horizontalStep;
  private boolean viewCreated;
  private boolean running;
  private boolean finished;

  private final void log(String msg) {
    // Writes debug messages only while logEnabled is set, and the constructor turns it on.
    if (this.logEnabled) {
      Log.d("TerminalConsoleView", msg);
    }

  }

  private final void startAnimation(boolean withSfx) {
    // A 1000x800 view with the default ratios gives a 600x40 bar: left 200, right 800, top 380,
    // bottom 420.
    float rectWidth = (float) this.getWidth() * this.widthRatio;
    float rectHeight = (float) this.getHeight() * this.heightRatio;
    float left = ((float) this.getWidth() - rectWidth) / 2.0F;
    float right = (float) this.getWidth() - left;
    float top = ((float) this.getHeight() - rectHeight) / 2.0F;
    float bottom = (float) this.getHeight() - top;
    // Spreads the expansion over durationMs / 40 frames.
    this.verticalStep = top / (float) (this.durationMs / 40L);
    // At 1000 ms that is 25 frames, so the bar above moves 8 px per frame sideways and 15.2 px per
    // frame vertically.
    this.horizontalStep = left / (float) (this.durationMs / 40L);
    this.bounds.set(left, top, right, bottom);
    this.invalidate();
    if (withSfx) {
      SoundPool pool;
      // Lollipop and later build the pool with media-usage attributes; older releases use the
      // stream-type constructor.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        pool = (new SoundPool.Builder()).setMaxStreams(4).setAudioAttributes((new AudioAttributes.Builder()).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_MEDIA).build()).build();
      } else {
        pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 1);
      }

      pool.load(this.getContext(), R.raw.expand, 1);
      pool.setOnLoadCompleteListener(new PoolLoadListener(pool));
    }

  }

  private final void expandWidth() {
    this.bounds.set(this.bounds.left - this.horizontalStep, this.bounds.top, this.bounds.right + this.horizontalStep, this.bounds.bottom);
    this.invalidate();
  }

  private final void expandHeight() {
    this.bounds.set(this.bounds.left, this.bounds.top - this.verticalStep, this.bounds.right, this.bounds.bottom + this.verticalStep);
    this.invalidate();
  }

  public final void start(boolean withSfx, Function0<Unit> callback) {
    Intrinsics.checkParameterIsNotNull(callback, "callback");
    // Before the first layout the view's size is zero, so the bar cannot be sized yet.
    if (this.viewCreated) {
      this.log("start and view is created: " + this.running);
      // Repeated starts while running are ignored; once finished, running is false again, and a
      // new start replays the growth from a fresh bar.
      if (!this.running) {
        this.running = true;
        this.onFinished = callback;
        this.startAnimation(withSfx);
      }
    } else {
      log("start but view not created: " + this.running);
      // Retries the start once the first layout pass has happened.
      final class PendingStart extends Lambda implements Function0 {
        public final void runStart() {
          TerminalConsoleView.this.start(withSfx, callback);
        }

        @Override
        public Object invoke() {
          runStart();
          return Unit.INSTANCE;
        }

        PendingStart() {
          super(0);
        }
      }

      // Only the latest parked start is kept; an earlier one is overwritten.
      this.onCreated = new PendingStart();
    }

  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (canvas != null) {
      canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, this.strokePaint);
    }

    this.log("onDraw: " + this.running + ", " + this.bounds);
    if (this.running) {
      String msg;
      // Each frame moves both side edges out by horizontalStep until left is 1 or less, then does
      // the same for the top and bottom edges; from left 200 at 8 px per frame, the width phase
      // takes 25 frames.
      if (this.bounds.left > 1.0F) {
        this.expandWidth();
        msg = "expanding width...";
      } else if (this.bounds.top > 1.0F) {
        this.expandHeight();
        msg = "expanding height...";
      } else {
        // Clearing running stops the growth on later draws, and finished lets onLayout refit the
        // rectangle to the whole view.
        this.running = false;
        this.finished = true;
        this.onFinished.invoke();
        this.onFinished = ConsoleAfterFinishCallback.instance;
        msg = "finished";
      }

      this.log(msg);
    }

  }

  public final void setColor(int color) {
    this.strokePaint.setColor(color);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (!this.viewCreated) {
      this.viewCreated = true;
      this.onCreated.invoke();
    } else if (this.finished) {
      this.bounds.left = 0.0F;
      this.bounds.top = 0.0F;
      this.bounds.right = this.getWidth();
      this.bounds.bottom = this.getHeight();
    }

  }

  public TerminalConsoleView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(attributeSet, "attributeSet");
    this.logEnabled = true;
    this.heightRatio = 0.05F;
    this.widthRatio = 0.6F;
    this.strokePaint = new Paint();
    this.bounds = new RectF();
    this.onFinished = ConsoleInitialFinishCallback.instance;
    this.onCreated = ConsoleInitialCreateCallback.instance;
    this.durationMs = 1000L;
    this.strokePaint.setColor(Color.RED);
    this.strokePaint.setStyle(Paint.Style.STROKE);
    this.strokePaint.setStrokeWidth(4.0F);
  }
}
