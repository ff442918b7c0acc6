/*
 * Routes ad requests to one of two caches: in selectCache, groups for which isCacheable returns
 * false go to preloadCache, and all others, including names with no known group, go to
 * customCache. loadAd, getAd and preload check RequestBuilder.canShowAd first, and answer with
 * null or do nothing when it refuses. preloadAll sorts the configured preload names between the
 * two caches, skipping unknown or refused names, and can hold the customCache batch back until
 * preloadCache has started.
 */
package ads.admob.cache;

import app.ads.BaseAd;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.UiHandler;


import java.util.ArrayList;
import java.util.List;

public class AdManager {
    public final AdCache preloadCache = new PreloadAdCache();
    public final AdCache customCache = new CustomAdCache();

    public interface AdReadyListener {
        void onAdmobAdReady(BaseAd ad);
    }

    public final AdCache selectCache(String groupName) {
        AdmobIdGroup idGroup = RequestBuilder.findGroupByName(groupName);
        return idGroup != null && !isCacheable(idGroup.getType()) ? preloadCache : customCache;
    }

    public void loadAd(String placement, String groupName, boolean isPreload, AdReadyListener listener) {
        if (!RequestBuilder.canShowAd(placement)) {
            // A refused placement still gets a callback, with null, so a caller waiting on the
            // listener is released.
            listener.onAdmobAdReady(null);
            return;
        }
        selectCache(placement).fetchAd(placement, isPreload, listener);
    }

    public void removeListener(String groupName, AdReadyListener listener) {
        selectCache(groupName).removeListener(groupName, listener);
    }

    public void clear() {
        preloadCache.clear();
        customCache.clear();
    }

    public void preloadAll(boolean show) {
        List<String> placements = app.ads.config.AdManager.getPreloadConfig().getPreloadGroupNames();
        List<AdmobIdGroup> noCacheConfigs = new ArrayList<>();
        List<AdmobIdGroup> cacheConfigs = new ArrayList<>();
        for (String groupName : placements) {
            AdmobIdGroup group = RequestBuilder.findGroupByName(groupName);
            if (group != null && RequestBuilder.canShowAd(group.getName())) {
                if (isCacheable(group.getType())) {
                    cacheConfigs.add(group);
                } else {
                    noCacheConfigs.add(group);
                }
            }
        }
        if (!noCacheConfigs.isEmpty()) {
            preloadCache.preloadGroups(noCacheConfigs, show);
        }
        int delay = app.ads.config.AdManager.getPreloadConfig().getPreloadDelayMillis();
        if (!cacheConfigs.isEmpty()) {
            // customCache starts at once when there is no preload-cache batch to go first or no
            // positive delay is set; otherwise it waits, e.g. 2000 ms after
            // preloadCache.preloadGroups.
            if (noCacheConfigs.isEmpty() || delay <= 0) {
                customCache.preloadGroups(cacheConfigs, show);
            } else {
                // The delayed batch goes through preloadGroups below, which also targets
                // customCache.
                UiHandler.getInstance().postDelayed(() -> preloadGroups(cacheConfigs, show), delay);
            }
        }
    }

    public BaseAd getAd(String groupName, String placement) {
        if (!RequestBuilder.canShowAd(groupName)) {
            return null;
        }
        return selectCache(groupName).getAd(groupName);
    }

    // App open ads (type 6) go to the Google preload cache when that switch is on
    public final boolean isCacheable(int type) {
        // With the switch on, type 6 gives false (preloadCache) and type 2 gives true; with the
        // switch off, every type gives true (customCache).
        return !app.ads.config.AdManager.getSwitchConfig().useGooglePreloadForAppOpen() || type != 6;
    }

    public boolean isAdReady(String placement) {
        AdmobIdGroup idGroup = RequestBuilder.findGroupByName(placement);
        if (idGroup == null) {
            return false;
        }
        // Same routing as selectCache, but an unknown group answers false instead of reaching a
        // cache.
        AdCache cache = !isCacheable(idGroup.getType()) ? preloadCache : customCache;
        return cache.isAdReady(idGroup);
    }

    public void preload(String groupName) {
        if (!RequestBuilder.canShowAd(groupName)) {
            return;
        }
        selectCache(groupName).preload(groupName);
    }

    public final void preloadGroups(List<AdmobIdGroup> groups, boolean show) {
        customCache.preloadGroups(groups, show);
    }
}
