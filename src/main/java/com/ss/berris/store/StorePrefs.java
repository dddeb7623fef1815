/*
 * Wraps the private "stores" SharedPreferences, which hold the last update time, a new-theme flag
 * and a once-a-day preload throttle.
 */
package com.ss.berris.store;

import android.content.Context;
import android.content.SharedPreferences;

public final class StorePrefs {

    private final SharedPreferences prefs;

    public long getLastUpdateTime() {
        return prefs.getLong("lastUpdateTime", 0);
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        prefs.edit().putLong("lastUpdateTime", lastUpdateTime).apply();
    }

    public boolean getHasNewTheme() {
        return prefs.getBoolean("hasNewTheme", false);
    }

    public void setHasNewTheme(boolean hasNew) {
        prefs.edit().putBoolean("hasNewTheme", hasNew).apply();
    }

    public StorePrefs(Context context) {
        prefs = context.getSharedPreferences("stores", Context.MODE_PRIVATE);
    }

    // True at most once a day; the first call only starts the clock
    public boolean shouldPreload() {
        long time = System.currentTimeMillis();
        // On the first call the stamp is now, so the difference is 0 and the result is false.
        if (!prefs.contains("lastPreloadTime")) prefs.edit().putLong("lastPreloadTime", time).apply();
        // The threshold is 86,400,000 ms, and the stamp moves only on a true result, so the next
        // day is counted from the last preload.
        boolean result = time - prefs.getLong("lastPreloadTime", time) >= 1000 * 60 * 60 * 24;
        if (result) prefs.edit().putLong("lastPreloadTime", time).apply();
        return result;
    }
}
