package com.prisario.adv.request;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * One request to show an interstitial: the activity to show it over, the interval group it
 * counts in, and the callback that runs when the ad closes or when no ad is shown.
 * <p>
 * Requests of the same classify and interval type share one use counter. With an interval of N,
 * only every Nth request is due to show an ad; an interval of 0 or 1 makes every request due.
 * The counters live for the process and are cleared by reset at each app launch.
 */
public class InterstitialRequest {
    /**
     * Defaults of the "main" and "extra" intervals, the same values the ad config parser falls
     * back to when a count cannot be read.
     */
    public static final int DEFAULT_MAIN_COUNT = 5;
    public static final int DEFAULT_EXTRA_COUNT = 3;

    private static final Map<String, Integer> sUseCounts = new HashMap<>();

    private final Activity activity;
    private final String classify;
    private final String intervalType;
    private int intervalCount;
    private Runnable callback;

    public InterstitialRequest(Activity activity, String classify, String intervalType) {
        this.activity = activity;
        this.classify = classify;
        this.intervalType = intervalType;
    }

    /**
     * Counters of all classifies start again from zero.
     */
    public static void reset() {
        sUseCounts.clear();
    }

    /**
     * Takes the default interval of this request's type: "extra" counts every third use, any other
     * type every fifth.
     */
    public InterstitialRequest useDefaults() {
        intervalCount = "extra".equals(intervalType) ? DEFAULT_EXTRA_COUNT : DEFAULT_MAIN_COUNT;
        return this;
    }

    public InterstitialRequest setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Counts this use and tells whether it is the one the interval lets an ad show on. For
     * example, with an interval of 5 the 5th, 10th, ... requests are due.
     */
    public boolean isDue() {
        if (intervalCount <= 1) {
            return true;
        }
        String key = classify + ":" + intervalType;
        Integer count = sUseCounts.get(key);
        int uses = (count == null ? 0 : count) + 1;
        if (uses >= intervalCount) {
            sUseCounts.put(key, 0);
            return true;
        }
        sUseCounts.put(key, uses);
        return false;
    }

    /**
     * Runs the callback, if one was set.
     */
    public void runCallback() {
        if (callback != null) {
            callback.run();
        }
    }
}
