/*
 * Keeps a queue of listeners per group name for callers waiting on an ad, and implements fetchAd
 * on top of the subclass's getAd and preload. The listener map has no locking; debug builds throw
 * when it is read off the main thread.
 */
package ads.admob.cache;

import android.content.Context;

import app.ads.BaseAd;
import com.lb.library.ApplicationHolder;
import com.lb.library.LogUtils;

import com.lb.library.thread.ThreadPool;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public abstract class BaseAdCache implements AdCache {
    public final Map<String, LinkedList<AdManager.AdReadyListener>> listenersByName = new HashMap<>();

    public Context getContext() {
        return ApplicationHolder.getInstance().getContext();
    }

    public LinkedList<AdManager.AdReadyListener> getListeners(String groupName) {
        if (LogUtils.debug && !ThreadPool.isMainThread()) {
            throw new IllegalThreadStateException("This method must be called in main thread!");
        }
        LinkedList<AdManager.AdReadyListener> listeners = listenersByName.get(groupName);
        if (listeners == null) {
            listeners = new LinkedList<>();
            listenersByName.put(groupName, listeners);
        }
        return listeners;
    }

    public AdManager.AdReadyListener pollListener(String groupName) {
        LinkedList<AdManager.AdReadyListener> listeners = getListeners(groupName);
        // Takes the most recently added listener, so waiting callers are served last in, first
        // out.
        return listeners.isEmpty() ? null : listeners.removeLast();
    }

    public void addListener(String groupName, AdManager.AdReadyListener listener) {
        LinkedList<AdManager.AdReadyListener> listeners = getListeners(groupName);
        // A listener already queued for this group is not added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean hasListeners(String groupName) {
        if (LogUtils.debug && !ThreadPool.isMainThread()) {
            throw new IllegalThreadStateException("This method must be called in main thread!");
        }
        LinkedList<AdManager.AdReadyListener> listeners = listenersByName.get(groupName);
        return listeners != null && !listeners.isEmpty();
    }

    @Override
    public void fetchAd(String groupName, boolean isPreload, AdManager.AdReadyListener listener) {
        BaseAd preloadAd = getAd(groupName);
        if (preloadAd != null) {
            listener.onAdmobAdReady(preloadAd);
            return;
        }
        // A preload-only request never waits: with no ready ad it is answered with null at once.
        if (isPreload) {
            listener.onAdmobAdReady(null);
        } else {
            // Otherwise a load is requested and the listener is queued for the subclass to notify
            // when an ad arrives.
            preload(groupName);
            addListener(groupName, listener);
        }
    }

    @Override
    public void clear() {
        // Only the listener queues are dropped; any ads a subclass holds are untouched.
        listenersByName.clear();
    }

    @Override
    public void removeListener(String groupName, AdManager.AdReadyListener listener) {
        getListeners(groupName).remove(listener);
    }
}
