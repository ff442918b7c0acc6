package com.lb.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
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
    private final List<Listener> countListeners = new ArrayList<>();
    /**
     * Activities in the foreground, and those paused but still visible (not stopped yet).
     */
    private final List<Activity> resumed = new ArrayList<>();
    private final List<Activity> paused = new ArrayList<>();
    private int startedCount;
    private boolean started;
    private Application application;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the lifecycle callbacks; later calls with the same application do nothing. A new
     * application object (as each test has one) is followed instead, its visible activities
     * counted from none.
     */
    public void init(Application application) {
        if (this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
            resumed.clear();
            paused.clear();
        }
    }

    public void addListener(ActivityListener listener) {
        listeners.add(listener);
    }

    /**
     * A listener of the resumed and paused counts; one added twice is kept once.
     */
    public void addListener(Listener listener) {
        if (!countListeners.contains(listener)) {
            countListeners.add(listener);
        }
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
        paused.remove(activity);
        if (!resumed.contains(activity)) {
            resumed.add(activity);
        }
        notifyCountChanged(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed.remove(activity);
        if (!paused.contains(activity)) {
            paused.add(activity);
        }
        notifyCountChanged(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        notifyChanged();
        if (paused.remove(activity)) {
            notifyCountChanged(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        if (resumed.remove(activity) | paused.remove(activity)) {
            notifyCountChanged(activity);
        }
    }

    private void notifyCountChanged(Activity activity) {
        State state = new State(resumed.size(), paused.size(), activity);
        for (Listener listener : new ArrayList<>(countListeners)) {
            listener.onActivityCountChanged(state);
        }
    }

    private void notifyChanged() {
        ActivityChange change = new ActivityChange(startedCount > 0 ? 1 : 0);
        for (ActivityListener listener : new ArrayList<>(listeners)) {
            listener.onActivityChanged(change);
        }
    }

    /**
     * The activity on top, or null when none is alive.
     */
    public Context getContext() {
        return getTopActivity();
    }

    /**
     * Told of one activity's lifecycle step.
     */
    public interface EventListener {
        void onEvent(Event event);
    }

    /**
     * One lifecycle step of an activity: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped,
     * 6 destroyed.
     */
    public static class Event {
        private final int type;
        private final Activity target;

        public Event(int type, Activity target) {
            this.type = type;
            this.target = target;
        }

        public int getType() {
            return type;
        }

        public Activity getTarget() {
            return target;
        }
    }

    public interface ActivityListener {
        void onActivityChanged(ActivityChange change);
    }

    public interface Listener {
        void onActivityCountChanged(State state);
    }

    /**
     * What a count listener is told after an activity was resumed, paused, stopped or destroyed:
     * how many activities are resumed and how many paused but not stopped, and the activity
     * whose change it was.
     */
    public static class State {
        private final int resumedCount;
        private final int pausedCount;
        private final Activity activity;

        State(int resumedCount, int pausedCount, Activity activity) {
            this.resumedCount = resumedCount;
            this.pausedCount = pausedCount;
            this.activity = activity;
        }

        public int getResumedCount() {
            return resumedCount;
        }

        public int getPausedCount() {
            return pausedCount;
        }

        public Context getContext() {
            return activity;
        }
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
