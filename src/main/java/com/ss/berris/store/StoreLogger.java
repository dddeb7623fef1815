/*
 * Singleton that sends store analytics events, all under the "stores2" category, either as a
 * message or as a click with its URI.
 */
package com.ss.berris.store;

import android.content.Context;

import com.ss.berris.analytics.Analytics;

public final class StoreLogger {

    public static final StoreLogger INSTANCE = new StoreLogger();

    public final void logStore(Context context, String msg) {
        Analytics.logEvent(context, "stores2", msg);
    }

    public final void logClick(Context context, String uri) {
        Analytics.logEvent(context, "stores2", "click", uri);
    }

    private StoreLogger() {
    }
}
