/*
 * Static fan-out hub for analytics. register adds a tracker to a shared list. Each logging method
 * builds a Bundle of parameters and send passes it to every tracker in registration order. The
 * aliases (log, trackEvent, sendEvent, report) route into the same overloads. Events logged before
 * any tracker is registered go nowhere.
 */
package com.ss.berris.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs the app's events: each one goes, with its parameters, to every registered tracker.
 */
public final class Analytics {

    /**
     * Iteration runs over a snapshot of this list, so a register call during a send throws no
     * ConcurrentModificationException. A tracker registered twice receives each event twice.
     */
    private static final List<AnalyticsTracker> trackers = new CopyOnWriteArrayList<>();

    private Analytics() {
    }

    public static void register(AnalyticsTracker tracker) {
        trackers.add(tracker);
    }

    private static void send(Context context, String name, Bundle params) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.logEvent(context, name, params);
        }
    }

    public static void logEvent(Context context, String event) {
        send(context, event, new Bundle());
    }

    public static void logEvent(Context context, String event, String value) {
        Bundle params = new Bundle();
        // The single value is stored under the key "value".
        params.putString("value", value);
        send(context, event, params);
    }

    /**
     * The category becomes the event name, and the action and label become its two parameters.
     */
    public static void logEvent(Context context, String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        send(context, category, params);
    }

    public static void log(Context context, String tag, String message) {
        logEvent(context, tag, message);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        logEvent(context, category, action, label);
    }

    public static void report(Context context, String event) {
        logEvent(context, event);
    }

    /**
     * For example, reportParam(ctx, "Theme", "id", "7") sends the event "Theme" with {id: "7"}.
     */
    public static void reportParam(Context context, String event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        send(context, event, params);
    }

    /**
     * Lifecycle calls reach the trackers in the same order as events do.
     */
    public static void onResume(Activity activity) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (AnalyticsTracker tracker : trackers) {
            tracker.onPause(activity);
        }
    }
}
