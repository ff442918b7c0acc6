/*
 * Holds the app-wall gift list and decides when to load it, refresh it or announce changes to
 * listeners. While enabled is false, loads are ignored, the cache is cleared and queries see an
 * empty list. GiftLoader reports back through onGiftLoadBegin and onGiftLoadEnd, where non-empty
 * results are merged into the cache. Install changes from broadcasts or a background check update
 * entries and trigger notifyDataChanged. Update checks compare the time since the last update with
 * one of two intervals from UpdateConfig.
 */
package app.wall;

import android.util.Log;

import com.prisario.appwall.GiftEntity;

import data.GiftList;

import debug.DebugConfig;

import gift.GiftLoader;
import gift.ListenerDispatcher;
import gift.LoadCallback;
import gift.UpdateConfig;

import com.prisario.appwall.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import giftquery.GiftQuery;
import query.InstallStateChecker;
import query.NextGiftsQuery;

import com.lb.library.thread.ThreadPool;

public class AppWallDataSource implements LoadCallback {
    public final GiftList cache = new GiftList();
    public final GiftLoader loader;
    public boolean enabled;
    public final ListenerDispatcher listener;

    public AppWallDataSource(ListenerDispatcher listener) {
        this.listener = listener;
        loader = new GiftLoader(this);
    }

    /**
     * Only a real change acts: enabling starts a local load, and disabling empties the cache and
     * notifies listeners so they drop shown gifts.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                if(DebugConfig.isDebug()) {
                    Log.e("DataSource", "setAppWallEnable loadFromLocal");
                }
                loader.loadFromLocal();
            } else {
                cache.clear();
                listener.notifyDataChanged();
            }
        }
        this.enabled = enabled;
    }

    public void refresh() {
        if (!enabled) {
            return;
        }
        loader.reload();
    }

    public ListenerDispatcher getListener() {
        return listener;
    }

    public int getGiftCount() {
        return cache.getCount();
    }

    public boolean isLoading() {
        return loader.isNetTaskRunning();
    }

    /**
     * An update is requested when the cache is empty or the interval has passed. The interval is
     * compared against currentTimeMillis differences, so it is in milliseconds. For example, with
     * a last update at 1,000,000 and an interval of 3,600,000, a call at 4,600,001 requests one.
     */
    public void checkUpdate() {
        if (!enabled) {
            return;
        }
        boolean requestUpdate = false;
        if (cache.isEmpty()) {
            requestUpdate = true;
        } else {
            long lastTime = UpdateConfig.getLastUpdateTime();
            long current = System.currentTimeMillis();
            if (current - lastTime > UpdateConfig.getUpdateInterval()) {
                requestUpdate = true;
            }
        }
        if(DebugConfig.isDebug()) {
            Log.e("DataSource", "checkUpdate requestUpdate:"+requestUpdate);
        }
        if (requestUpdate) {
            loader.requestUpdate();
        }
    }

    /**
     * Same decision as checkUpdate but using the sub-update interval; it is called when a type 0
     * load returns an empty list.
     */
    public void checkSubUpdate() {
        if (!enabled) {
            return;
        }
        boolean requestUpdate = false;
        if (cache.isEmpty()) {
            requestUpdate = true;
        } else {
            long lastTime = UpdateConfig.getLastUpdateTime();
            long current = System.currentTimeMillis();
            if (current - lastTime > UpdateConfig.getSubUpdateInterval()) {
                requestUpdate = true;
            }
        }
        if(DebugConfig.isDebug()) {
            Log.e("DataSource", "checkSubUpdate requestUpdate:"+requestUpdate);
        }
        if (requestUpdate) {
            loader.requestUpdate();
        }
    }

    public void reset() {
        cache.clear();
        listener.notifyDataChanged();
    }

    /**
     * A null result is ignored, as is any result while disabled. An empty type 0 result triggers
     * checkSubUpdate, and a non-empty result is prepared, merged into the cache and announced. A
     * type 1 load always reports load-finished, even when disabled, so a load-begin is matched
     * with an end.
     */
    @Override public void onGiftLoadEnd(int type, GiftList giftResult) {
        if(DebugConfig.isDebug()) {
            Log.e("DataSource", "onGiftLoadEnd from:"+type+" giftResult:"+(giftResult == null ? "null" : giftResult.toString()));
        }
        if (enabled) {
            if (giftResult != null) {
                boolean isEmpty = giftResult.isEmpty();
                if (isEmpty) {
                    if (type == 0) {
                        checkSubUpdate();
                    }
                } else {
                    giftResult.prepare();
                    cache.merge(giftResult);
                    listener.notifyDataChanged();
                }
            }
        }
        if (type == 1) {
            listener.notifyLoadFinished();
        }
    }

    @Override public void onGiftLoadBegin(int type) {
        if(DebugConfig.isDebug()) {
            Log.e("DataSource", "onGiftLoadBegin:"+type);
        }
        if (type == 1) {
            listener.notifyLoadBegin();
        }
    }

    /**
     * Listeners are notified only when the cache reports that an entry actually changed.
     */
    public void onInstallStateChanged(String packageName, boolean isInstallPackage) {
        if(DebugConfig.isDebug()) {
            Log.e("DataSource", "onGiftInstallStateChanged packageName:"+packageName+" installed:"+isInstallPackage);
        }
        if (cache.updateInstallState(packageName, isInstallPackage)) {
            listener.notifyDataChanged();
        }
    }

    public <T> T runQuery(GiftQuery<T> query) {
        // Queries run against an empty list while disabled, so callers get a result without
        // touching the cache.
        return query.apply(enabled ? cache.getGifts() : new ArrayList<>(0));
    }

    public void checkInstallState() {
        if(DebugConfig.isDebug()) {
            Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:"+isLoading());
        }
        // The check is skipped while a network load is running. The gift list is copied on the
        // calling thread so the pool thread works on a snapshot, not the live cache.
        if (!isLoading()) {
            final List<GiftEntity> list = new ArrayList<>(cache.getGifts());
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override public void run() {
                    List<GiftEntity> getList = new InstallStateChecker().check(list);
                    if (!getList.isEmpty()) {
                        // This notification is sent from a pool thread, not the thread that called
                        // checkInstallState.
                        listener.notifyDataChanged();
                    }
                }
            });
        }
    }

    public void preloadNextPoster(GiftEntity gift, boolean containsSelf) {
        if (DebugConfig.isDebug()) {
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + containsSelf);
        }
        @SuppressWarnings("unchecked")
        List<GiftEntity> giftList = (List<GiftEntity>) runQuery(new NextGiftsQuery(gift, containsSelf));
        for (GiftEntity giftEntity : giftList) {
            ImageLoader.preload(giftEntity.getPosterUrl());
        }
    }

    public interface LoadListener {
        void onLoadBegined();
        void onLoadFinished();
    }

    public interface DataChangeListener {
        void onDataChanged();
    }
}
