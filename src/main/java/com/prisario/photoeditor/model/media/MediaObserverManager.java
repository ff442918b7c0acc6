/*
 * Process-wide singleton owning the one MediaObserver registered for external images. register
 * creates and registers a fresh observer, addActivity and removeActivity pass through to it, and
 * unregister empties it and detaches it from the content resolver. addActivity and removeActivity
 * do nothing until register has been called once.
 */
package com.prisario.photoeditor.model.media;

import android.app.Activity;
import android.provider.MediaStore;

import com.prisario.photoeditor.base.BaseActivity;

public class MediaObserverManager {

    private static volatile MediaObserverManager instance;

    private MediaObserver observer;

    private MediaObserverManager() {
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a partly built
     * instance.
     */
    public static MediaObserverManager getInstance() {
        if (instance == null) {
            synchronized (MediaObserverManager.class) {
                if (instance == null) {
                    instance = new MediaObserverManager();
                }
            }
        }

        return instance;
    }

    public final void register(Activity activity) {
        // The previous observer is unregistered before a new one replaces it; activities added to
        // the old one are not carried over.
        if (observer != null) {
            activity.getContentResolver().unregisterContentObserver(observer);
        }
        observer = new MediaObserver();
        // The true flag also delivers changes to individual image URIs under the collection, not
        // only to the collection itself.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public final void removeActivity(BaseActivity activity) {
        if (observer != null) {
            observer.removeActivity(activity);
        }
    }

    public final void unregister(Activity activity) {
        if (observer != null) {
            // Emptying the list first drops the observer's references to the activities.
            observer.clearActivities();
            activity.getContentResolver().unregisterContentObserver(observer);
        }
    }

    public final void addActivity(BaseActivity activity) {
        if (observer != null) {
            observer.addActivity(activity);
        }
    }
}
