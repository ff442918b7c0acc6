package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the app's activities through the lifecycle callbacks: which ones are alive, which one
 * is on top, and whether the app is in the foreground. Listeners hear of every foreground change.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Alive activities, oldest first; the last one is the top activity.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final List<ActivityListener> listeners = new ArrayList<>();
    private int startedCount;
    private boolean started;
    private boolean initialized;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the lifecycle callbacks; later calls do nothing.
     */
    public void init(Application application) {
        if (!initialized) {
            initialized = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    /**
     * The activity created or started last that is still alive, or null.
     */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * A copy, so callers may finish activities while going through it.
     */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * True once an activity has been created while another one of this process was alive, that
     * is once the app went past its first screen. It stays true until the process ends.
     */
    public boolean isStarted() {
        return started;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!activities.isEmpty()) {
            started = true;
        }
        activities.remove(activity);
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The started activity becomes the top one.
        if (activities.remove(activity)) {
            activities.add(activity);
        }
        startedCount++;
        notifyChanged();
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        notifyChanged();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    private void notifyChanged() {
        ActivityChange change = new ActivityChange(startedCount > 0 ? 1 : 0);
        for (ActivityListener listener : new ArrayList<>(listeners)) {
            listener.onActivityChanged(change);
        }
    }

    public interface ActivityListener {
        void onActivityChanged(ActivityChange change);
    }

    /**
     * What a listener is told after an activity started or stopped.
     */
    public static class ActivityChange {
        private final int state;

        ActivityChange(int state) {
            this.state = state;
        }

        /**
         * 1 while at least one activity is started (app in the foreground), else 0.
         */
        public int getState() {
            return state;
        }
    }
}
