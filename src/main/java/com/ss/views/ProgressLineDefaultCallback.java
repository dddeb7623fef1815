/*
 * Does nothing when invoked and returns Unit; ProgressLineView.animateTo$default passes its shared
 * instance when the caller leaves out the callback argument.
 */
package com.ss.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProgressLineDefaultCallback extends Lambda implements Function0 {
  public static final ProgressLineDefaultCallback instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  ProgressLineDefaultCallback() {
    super(0);
  }

  static {
    instance = new ProgressLineDefaultCallback();
  }
}
