/*
 * Sends debug messages to Android's log while enabled is true, writing null messages as "nil".
 */
package com.talvadex.log;

import android.util.Log;

public class LogUtil {
    public static boolean enabled = true;

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg == null ? "nil" : msg);
        }

    }
}
