package com.ss.views;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-op swapped in after RingProgressView reports completion.
 */
@Metadata
final class DefaultRingCallbackA extends Lambda implements Function0 {
  public static final DefaultRingCallbackA instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  DefaultRingCallbackA() {
    super(0);
  }

  static {
    instance = new DefaultRingCallbackA();
  }
}
