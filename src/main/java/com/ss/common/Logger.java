package com.ss.common;

import android.util.Log;

/**
 * Debug log of the app's common code: messages go to logcat only while shouldLog is set (the
 * application sets it from its debug flag).
 */
public class Logger {

    public static boolean shouldLog;

    public static void d(String tag, String msg) {
        if (shouldLog) {
            Log.d(tag, msg);
        }
    }
}
