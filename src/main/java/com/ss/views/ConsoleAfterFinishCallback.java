/*
 * Does nothing when invoked and returns Unit; TerminalConsoleView swaps its shared instance in
 * after the finish callback runs, so that callback fires once.
 */
package com.ss.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConsoleAfterFinishCallback extends Lambda implements Function0 {
  public static final ConsoleAfterFinishCallback instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  ConsoleAfterFinishCallback() {
    super(0);
  }

  static {
    instance = new ConsoleAfterFinishCallback();
  }
}
