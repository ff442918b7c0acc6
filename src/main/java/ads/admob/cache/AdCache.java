/*
 * Contract shared by the two ad caches: readiness checks, fetching through a ready listener,
 * listener removal, group preloading and taking a ready ad.
 */
package ads.admob.cache;

import app.ads.BaseAd;
import com.prisario.adv.request.AdmobIdGroup;

import java.util.List;

public interface AdCache {
    boolean isAdReady(AdmobIdGroup group);

    void fetchAd(String groupName, boolean isPreload, AdManager.AdReadyListener listener);

    void removeListener(String groupName, AdManager.AdReadyListener listener);

    void clear();

    void preloadGroups(List<AdmobIdGroup> groups, boolean show);

    void preload(String groupName);

    BaseAd getAd(String groupName);
}
