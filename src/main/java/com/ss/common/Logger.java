package com.ss.common;

/**
 * The host's name for the program's debug log (com.ss.aris.open.util.Logger), with its own switch.
 */
public class Logger {

    /**
     * Global switch; it silences only this path, not direct calls to the host logger.
     */
    public static boolean shouldLog = true;

    public static void d(String tag, String msg) {
        if (shouldLog) com.ss.aris.open.util.Logger.d(tag, msg);
    }
}
