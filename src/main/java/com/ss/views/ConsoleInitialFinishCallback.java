/*
 * Does nothing when invoked and returns Unit; its shared instance fills TerminalConsoleView's
 * onFinished from construction until start supplies a callback, so the field is never null.
 */
package com.ss.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConsoleInitialFinishCallback extends Lambda implements Function0 {
  public static final ConsoleInitialFinishCallback instance;

  public final void doNothing() {
  }

  @Override
  public Object invoke() {
    this.doNothing();
    return Unit.INSTANCE;
  }

  ConsoleInitialFinishCallback() {
    super(0);
  }

  static {
    instance = new ConsoleInitialFinishCallback();
  }
}
