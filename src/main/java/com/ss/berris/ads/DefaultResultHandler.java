/*
 * Shared callback that ignores the ad result. loadInterstitialAd$default passes INSTANCE as then
 * when the caller leaves it out, so loads started that way report their outcome to nobody.
 */
package com.ss.berris.ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DefaultResultHandler extends Lambda<Unit> implements Function1<InterstitialAdActivity.AdResult, Unit> {
    public static final DefaultResultHandler INSTANCE = new DefaultResultHandler();

    DefaultResultHandler() {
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
