/*
 * Forwards each logged event, with its name and parameters, to Firebase Analytics for the given
 * context; the resume and pause hooks do nothing, so no screens are reported here.
 */
package app.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ss.berris.analytics.AnalyticsTracker;

/**
 * Hands the app's events to the analytics service.
 */
public class EventAnalyticsTracker implements AnalyticsTracker {

    @Override
    public void logEvent(Context context, String name, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(name, params);
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }
}
