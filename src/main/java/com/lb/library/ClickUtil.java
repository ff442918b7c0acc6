package com.lb.library;

import android.os.SystemClock;

/**
 * Guard against double taps: a click is allowed only when the last allowed one is long enough
 * ago.
 */
public final class ClickUtil {
    private static final long MIN_INTERVAL_MILLIS = 500;

    private static long lastClickTime;

    private ClickUtil() {
    }

    public static boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL_MILLIS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * The reverse of {@link #isClickAllowed}: true when this click comes too soon after the last
     * allowed one and is to be ignored.
     */
    public static boolean isFastClick() {
        return !isClickAllowed();
    }
}
