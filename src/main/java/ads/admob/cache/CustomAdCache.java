/*
 * Loads ads itself through BaseAd and keeps one ad per group name in loadedAds. New loads go
 * through pendingAds, which a main-looper handler drains one ad every 500 ms. A finished load goes
 * straight to the newest waiting listener if there is one; otherwise it stays for getAd. Handing
 * out an ad queues a replacement load, and some failed loads are retried.
 */
package ads.admob.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.ads.BaseAd;
import app.ads.BaseAdListener;
import com.prisario.adv.request.AdmobIdGroup;
import com.lb.library.LogUtils;


import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CustomAdCache extends BaseAdCache {
    public final Map<String, BaseAd> loadedAds = new HashMap<>();
    public final LinkedList<BaseAd> pendingAds = new LinkedList<>();
    // Starts one queued ad load every 500 ms
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // queueSize is read before removal, so a value above 1 means ads remain; e.g. three
            // enqueued ads start at 0, 500 and 1000 ms, and the third message clears
            // handlerRunning.
            int queueSize = pendingAds.size();
            if (queueSize > 0) {
                BaseAd ad = pendingAds.removeFirst();
                ad.addListener(new AdLoadCallback(ad));
                ad.load();
            }
            if (queueSize > 1) {
                sendEmptyMessageDelayed(0, 500);
            } else {
                handlerRunning = false;
            }
        }
    };
    /**
     * True while a message chain is pending, so enqueue posts a new message only after the chain
     * has stopped.
     */
    public boolean handlerRunning;

    @Override
    public boolean isAdReady(AdmobIdGroup group) {
        BaseAd ad = loadedAds.get(group.getName());
        return ad != null && ad.getState() == BaseAd.STATE_LOADED;
    }

    @Override
    public void preload(String groupName) {
        if (LogUtils.debug) {
            Log.v("AdvManager", "preloadAdmobAd :" + groupName);
        }
        BaseAd loadedAd = loadedAds.get(groupName);
        // An unexpired entry, loaded or still loading, is kept, so repeated preloads don't start
        // duplicate loads.
        if (loadedAd != null && !loadedAd.isExpired()) {
            return;
        }
        if (loadedAd != null) {
            loadedAd.release();
        }
        BaseAd ad = BaseAd.createAdById(getContext(), groupName, null);
        if (ad != null) {
            loadedAds.put(groupName, ad);
            enqueue(ad);
        }
    }

    @Override
    public void preloadGroups(List<AdmobIdGroup> adGroups, boolean show) {
        // show resets the cache: held ads, queued loads and the pending drain message are dropped
        // before each listed group is loaded again.
        if (show) {
            loadedAds.clear();
            pendingAds.clear();
            handler.removeMessages(0);
            handlerRunning = false;
        }
        for (AdmobIdGroup adGroup : adGroups) {
            BaseAd loadedAd = loadedAds.get(adGroup.getName());
            if (loadedAd != null && !loadedAd.isExpired()) {
                continue;
            }
            if (loadedAd != null) {
                loadedAd.release();
            }
            if (LogUtils.debug) {
                Log.v("AdvManager", "Custom preloadAdmobAd :" + adGroup.getName());
            }
            BaseAd ad = BaseAd.createAd(getContext(), adGroup, null);
            if (ad != null) {
                loadedAds.put(adGroup.getName(), ad);
                enqueue(ad);
            }
        }
    }

    @Override
    public BaseAd getAd(String groupName) {
        BaseAd ad;
        BaseAd loadedAd = loadedAds.get(groupName);
        if (loadedAd != null) {
            // Nothing is handed out or replaced while the entry has not finished loading.
            if (loadedAd.getState() == BaseAd.STATE_NONE || loadedAd.getState() == BaseAd.STATE_LOADING) {
                return null;
            }
            // A finished entry is removed either way; a failed or other non-loaded ad is released
            // rather than returned.
            loadedAds.remove(groupName);
            if (loadedAd.getState() == BaseAd.STATE_LOADED) {
                ad = loadedAd;
            } else {
                loadedAd.release();
                ad = null;
            }
        } else {
            ad = null;
        }
        // Past the in-progress check, a fresh load is always queued, even when no entry existed.
        BaseAd nextAd = BaseAd.createAdById(getContext(), groupName, null);
        if (nextAd != null) {
            loadedAds.put(groupName, nextAd);
            enqueue(nextAd);
        }
        return ad;
    }

    public void enqueue(BaseAd ad) {
        pendingAds.add(ad);
        if (!handlerRunning) {
            handlerRunning = true;
            handler.sendEmptyMessage(0);
        }
    }

    public final class AdLoadCallback extends BaseAdListener {
        public final BaseAd ad;

        public AdLoadCallback(BaseAd ad) {
            this.ad = ad;
        }

        @Override
        public void onAdLoaded(boolean success) {
            ad.removeListener(this);
            if (success) {
                // With no waiting listener, the loaded ad stays in loadedAds for a later getAd or
                // isAdReady.
                AdManager.AdReadyListener listener = pollListener(ad.getGroupName());
                if (listener != null) {
                    // Removed before the hand-off so getAd cannot return the delivered ad as well;
                    // preload then queues its replacement.
                    loadedAds.remove(ad.getGroupName());
                    listener.onAdmobAdReady(ad);
                    preload(ad.getGroupName());
                }
            } else if (app.ads.config.AdManager.getSwitchConfig().isRetryEnabled() && (ad.getType() == 1 || ad.getType() == 4
                    || ad.getType() == 2 || ad.getType() == 8)) {
                int order = ad.getOrder();
                // Retry the load after 10 seconds while the order is below 3
                if (order < 3) {
                    String name = ad.getGroupName();
                    int id = ad.getUniqueId();
                    handler.postDelayed(() -> retryLoad(name, id, order), 10000);
                }
            }
        }

        public final void retryLoad(String name, int id, int order) {
            BaseAd loadedAd = loadedAds.get(name);
            // Acts only if the same ad, matched by unique id, is still the group's entry and still
            // failed; a newer load started in the meantime cancels the retry.
            if (loadedAd != null && loadedAd.getUniqueId() == id && loadedAd.getState() == BaseAd.STATE_FAILED) {
                loadedAd.release();
                if (LogUtils.debug) {
                    Log.v("AdvManager", "start load ad retry:" + name);
                }
                BaseAd ad = BaseAd.createAdById(getContext(), name, null);
                if (ad != null) {
                    // Each retry carries order + 1, so an ad starting at order 0 can be retried at
                    // orders 1, 2 and 3 and then stops.
                    ad.setOrder(order + 1);
                    loadedAds.put(name, ad);
                    enqueue(ad);
                }
            }
        }
    }

}
