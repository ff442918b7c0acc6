/*
 * Singleton list of Activity instances in the order they were added. Callers add a screen and
 * later remove it; removing one that is not in the list does nothing.
 */
package com.prisario.file.storage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The file library's dialog screens that are open, oldest first.
 */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
