package com.ss.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up of the settings screens: dark bars that keep the terminal look.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void setup(Activity activity) {
        Window window = activity.getWindow();
        // Bar colours can be set only from Lollipop; older devices keep their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without this flag, the bar colours set below have no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.setNavigationBarColor(Color.BLACK);
        }
    }
}
