package com.ss.views;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-op used as the initial completion callback of RingProgressView.
 */
@Metadata
final class DefaultRingCallbackB extends Lambda implements Function0 {
  public static final DefaultRingCallbackB instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  DefaultRingCallbackB() {
    super(0);
  }

  static {
    instance = new DefaultRingCallbackB();
  }
}
