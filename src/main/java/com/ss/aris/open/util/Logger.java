package com.ss.aris.open.util;

import android.util.Log;

/**
 * Debug log of the program, switched by shouldLog.
 */
public class Logger {

    public static boolean shouldLog = true;

    public static void d(String tag, String msg) {
        // A null message is logged as the text "null".
        if (shouldLog) Log.d(tag, msg == null ? "null" : msg);
    }
}
