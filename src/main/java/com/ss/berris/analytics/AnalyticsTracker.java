package com.ss.berris.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Where Analytics hands every event and screen change; registered at start-up.
 */
public interface AnalyticsTracker {

    /**
     * From Analytics, params is never null: events without parameters get an empty Bundle.
     */
    void logEvent(Context context, String name, Bundle params);

    void onResume(Activity activity);

    void onPause(Activity activity);
}
