package com.prisario.appwall.model.switcher;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a switch task again and again, interval milliseconds apart, on the main thread. It only
 * runs while enabled; start and startDelayed do nothing otherwise.
 */
public class SwitchTimer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTask;
    private long mInterval;
    private boolean mEnabled;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mTask.run();
            mHandler.postDelayed(this, mInterval);
        }
    };

    public SwitchTimer(Runnable task, long interval) {
        this.mTask = task;
        this.mInterval = interval;
    }

    public void setInterval(long interval) {
        this.mInterval = interval;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /**
     * Disabling also stops a pending run.
     */
    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
        if (!enabled) {
            stop();
        }
    }

    /**
     * The first run comes one interval from now.
     */
    public void start() {
        startDelayed(mInterval);
    }

    /**
     * Replaces any pending run with one after delay milliseconds.
     */
    public void startDelayed(long delay) {
        if (mEnabled) {
            mHandler.removeCallbacks(mTick);
            mHandler.postDelayed(mTick, delay);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mTick);
    }
}
