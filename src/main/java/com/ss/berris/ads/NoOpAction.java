/*
 * Do-nothing action that starts as resumeAction in InterstitialAdActivity, keeping that field
 * non-null until showAd stores a deferred display.
 */
package com.ss.berris.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
        super(0);
    }

    public final void perform() {
    }

    @Override
    public Unit invoke() {
        this.perform();
        return Unit.INSTANCE;
    }
}
