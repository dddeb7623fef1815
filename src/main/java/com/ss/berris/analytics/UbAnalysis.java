/*
 * Every behaviour event goes out under the single name "UB", with the event itself in the "value"
 * parameter.
 */
package com.ss.berris.analytics;

import android.content.Context;

/**
 * Tracks user-behaviour events.
 */
public class UbAnalysis {

    private final Context context;

    public UbAnalysis(Context context) {
        this.context = context;
    }

    public void track(String event) {
        Analytics.logEvent(context, "UB", event);
    }
}
