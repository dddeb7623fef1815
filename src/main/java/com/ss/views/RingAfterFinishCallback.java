/*
 * Does nothing when invoked and returns Unit; RingProgressView swaps its shared instance in after
 * the finish callback runs, so later draws invoke nothing.
 */
package com.ss.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RingAfterFinishCallback extends Lambda implements Function0 {
  public static final RingAfterFinishCallback instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  RingAfterFinishCallback() {
    super(0);
  }

  static {
    instance = new RingAfterFinishCallback();
  }
}
