/*
 * Static shortcut to the three-part Analytics.logEvent: category is the event name, label becomes
 * the action and message becomes the label.
 */
package com.ss.berris.analytics;

import android.content.Context;

public final class AnalyticsHelper {

    private AnalyticsHelper() {
    }

    public static void report(Context context, String category, String label, String message) {
        Analytics.logEvent(context, category, label, message);
    }
}
