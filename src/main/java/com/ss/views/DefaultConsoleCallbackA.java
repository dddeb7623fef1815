package com.ss.views;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * No-op used as the initial completion callback of TerminalConsoleView.
 */
@Metadata
final class DefaultConsoleCallbackA extends Lambda implements Function0 {
  public static final DefaultConsoleCallbackA instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  DefaultConsoleCallbackA() {
    super(0);
  }

  static {
    instance = new DefaultConsoleCallbackA();
  }
}
