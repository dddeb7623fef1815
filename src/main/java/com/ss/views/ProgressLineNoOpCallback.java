/*
 * Does nothing when invoked and returns Unit; ProgressLineView holds its shared instance as
 * onFinished from construction and after each finish callback runs.
 */
package com.ss.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProgressLineNoOpCallback extends Lambda implements Function0 {
  public static final ProgressLineNoOpCallback instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  ProgressLineNoOpCallback() {
    super(0);
  }

  static {
    instance = new ProgressLineNoOpCallback();
  }
}
