/*
 * Callback that ignores the ad result; it starts as onResult in InterstitialAdActivity and stays
 * there until showAd stores a caller's callback for a forced display.
 */
package com.ss.berris.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class NoOpResultHandler extends Lambda<Unit> implements Function1<InterstitialAdActivity.AdResult, Unit> {
    public static final NoOpResultHandler INSTANCE = new NoOpResultHandler();

    NoOpResultHandler() {
        super(1);
    }

    public final void handle(InterstitialAdActivity.AdResult it) {
    }

    @Override
    public Unit invoke(InterstitialAdActivity.AdResult it) {
        this.handle(it);
        return Unit.INSTANCE;
    }
}
