package com.ss.views;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-op swapped in after TerminalConsoleView reports completion.
 */
@Metadata
final class DefaultCallbackC extends Lambda implements Function0 {
  public static final DefaultCallbackC instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  DefaultCallbackC() {
    super(0);
  }

  static {
    instance = new DefaultCallbackC();
  }
}
