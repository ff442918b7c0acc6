// Stand-in for the analytics service (com.stats.agent): session hooks that report nothing.
package com.stats.agent;

import android.app.Activity;
import android.util.Log;

/**
 * Session hooks of the analytics service. The stand-in sends nothing anywhere; it only logs the
 * activity whose session starts or ends.
 */
public final class StatsAgent {
    private static final String TAG = "StatsAgent";

    public static void onResume(Activity activity) {
        Log.v(TAG, "session resumed: " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.v(TAG, "session paused: " + activity.getClass().getName());
    }
}
