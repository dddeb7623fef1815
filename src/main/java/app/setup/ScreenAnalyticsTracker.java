/*
 * Reports each resumed activity to Firebase Analytics as the current screen, named by the
 * activity's simple class name, for example "MainActivity"; logged events and pauses are ignored.
 */
package app.setup;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ss.berris.analytics.AnalyticsTracker;

/**
 * Hands the screen the user is on to the analytics service.
 */
public class ScreenAnalyticsTracker implements AnalyticsTracker {

    @Override
    public void logEvent(Context context, String name, Bundle params) {
    }

    @Override
    public void onResume(Activity activity) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, activity.getClass().getSimpleName(), null);
    }

    @Override
    public void onPause(Activity activity) {
    }
}
