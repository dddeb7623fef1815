/*
 * Does nothing when invoked and returns Unit; TerminalConsoleView keeps its shared instance as
 * onCreated unless start is called before the first layout.
 */
package com.ss.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConsoleInitialCreateCallback extends Lambda implements Function0 {
  public static final ConsoleInitialCreateCallback instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  ConsoleInitialCreateCallback() {
    super(0);
  }

  static {
    instance = new ConsoleInitialCreateCallback();
  }
}
