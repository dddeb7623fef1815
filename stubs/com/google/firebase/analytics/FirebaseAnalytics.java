// Analytics stand-in (the analytics service is not rebuilt): records the events and screens it is
// given in memory and in the log, and sends nothing anywhere.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "Analytics";
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    private final List<String> recorded = Collections.synchronizedList(new ArrayList<String>());

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String entry = params == null || params.isEmpty() ? name : name + " " + toText(params);
        recorded.add(entry);
        Log.d(TAG, entry);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String entry = "screen " + screenName;
        recorded.add(entry);
        Log.d(TAG, entry);
    }

    /** What has been recorded so far, oldest first: "name {key=value, ...}" or "screen name". */
    public List<String> getRecorded() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }

    private static String toText(Bundle params) {
        StringBuilder text = new StringBuilder("{");
        for (String key : new java.util.TreeSet<>(params.keySet())) {
            if (text.length() > 1) text.append(", ");
            text.append(key).append('=').append(params.get(key));
        }
        return text.append('}').toString();
    }
}
