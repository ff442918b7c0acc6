package com.lb.library;

import android.util.Log;

/**
 * Logging that is switched off unless {@link #debug} is set. Errors are always written.
 */
public final class LogUtils {
    private static final String DEFAULT_TAG = "LogUtils";

    /**
     * Turns the debug-level output on. Callers also check it before building costly log text.
     */
    public static boolean debug;

    /**
     * Makes online configs come from the test server (the URL variant with an IP address) instead
     * of the release server.
     */
    public static boolean needIp;

    private LogUtils() {
    }

    public static void log(String message) {
        log(DEFAULT_TAG, message);
    }

    public static void log(String tag, String message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }

    /**
     * Debug-level report of a caught exception.
     */
    public static void d(String tag, Throwable throwable) {
        if (debug) {
            Log.d(tag, String.valueOf(throwable), throwable);
        }
    }

    /**
     * Debug-level report of a caught exception, like {@link #d}.
     */
    public static void log(String tag, Throwable throwable) {
        d(tag, throwable);
    }

    public static void error(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable), throwable);
    }

}
