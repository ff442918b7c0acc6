/*
 * ContentObserver that forwards each change notification to every registered BaseActivity by
 * calling onMediaChanged. The list is guarded by its own lock, so activities can be added or
 * removed from other threads while a notification is being delivered.
 */
package com.prisario.photoeditor.model.media;

import android.database.ContentObserver;

import com.prisario.photoeditor.base.BaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class MediaObserver extends ContentObserver {

    private final ArrayList<BaseActivity> activities;

    public MediaObserver() {
        // With no Handler, onChange runs on a binder thread, so onMediaChanged is not called on
        // the main thread.
        super(null);
        activities = new ArrayList<>();
    }

    public final void clearActivities() {
        synchronized (activities) {
            activities.clear();
        }
    }

    public final void removeActivity(BaseActivity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    public final void addActivity(BaseActivity activity) {
        synchronized (activities) {
            // Duplicates are kept: an activity added twice is notified twice, and each remove
            // takes out one entry.
            activities.add(activity);
        }
    }

    @Override
    public final void onChange(boolean selfChange) {
        // The lock is held through the whole loop so add and remove from other threads wait until
        // every activity has been told.
        synchronized (activities) {
            Iterator<BaseActivity> iterator = this.activities.iterator();
            while (iterator.hasNext()) {
                iterator.next().onMediaChanged();
            }
        }
    }
}
