package com.ss.common.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.ss.a2is.pro.hud.R;

/**
 * Sets up a host screen: it keeps the orientation the app is built for (bool/landscape).
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    public static void initActivity(Activity activity) {
        boolean landscape = activity.getResources().getBoolean(R.bool.landscape);
        // Sensor landscape still turns between both landscape sides; portrait is held to one side.
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
