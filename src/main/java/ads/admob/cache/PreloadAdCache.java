/*
 * Serves ads from the Google Mobile Ads preload API instead of loading them itself. preloadGroups
 * turns each group into a PreloadConfiguration and starts preloading; preload restarts the stored
 * configurations, throttled to once per 30 seconds. Interstitial, rewarded and app open groups
 * (types 2, 5 and 6) are polled from the SDK and wrapped in a BaseAd, either on request through
 * getAd or for the newest waiting listener when the SDK reports availability.
 */
package ads.admob.cache;

import android.os.SystemClock;
import android.util.Log;

import app.ads.BaseAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.lb.library.LogUtils;
import com.lb.library.UiHandler;


import java.util.ArrayList;
import java.util.List;

public class PreloadAdCache extends BaseAdCache {

    /**
     * Replaced on each preloadGroups call and reused by preload; empty until preloadGroups has run
     * with at least one group.
     */
    public final List<PreloadConfiguration> preloadConfigs = new ArrayList<>();
    /**
     * elapsedRealtime of the last startPreload attempt, shared by both preload paths for the
     * 30-second throttle.
     */
    public long lastPreloadTime;

    @Override
    public boolean isAdReady(AdmobIdGroup group) {
        if (group.getType() == 2) {
            return InterstitialAd.isAdAvailable(getContext(), group.getId());
        } else if (group.getType() == 5) {
            return RewardedAd.isAdAvailable(getContext(), group.getId());
        } else if (group.getType() == 6) {
            return AppOpenAd.isAdAvailable(getContext(), group.getId());
        }
        // This cache never reports any other type as ready.
        return false;
    }

    @Override
    public void preload(String groupName) {
        // Nothing can be restarted before preloadGroups has supplied configurations; groupName
        // only appears in the log, since all stored configurations restart together.
        if (preloadConfigs.isEmpty()) {
            return;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // E.g. a call at 25000 ms after one at 10000 ms is only 15000 ms later and is skipped.
        if ((currentTime - lastPreloadTime) < 30000) {
            return;
        }
        if (LogUtils.debug) {
            Log.v("AdvManager", "Google preloadAdmobAd2 :" + groupName);
        }
        try {
            MobileAds.startPreload(getContext(), preloadConfigs, preloadCallback);
        } catch (Exception | Error error) {
            LogUtils.error("AdvManager", error);
        }
        // Set even when startPreload threw, so a failed attempt still starts the 30-second wait.
        lastPreloadTime = currentTime;
    }

    @Override
    public void preloadGroups(List<AdmobIdGroup> adGroups, boolean show) {
        preloadConfigs.clear();
        for (AdmobIdGroup group : adGroups) {
            PreloadConfiguration configuration = new PreloadConfiguration.Builder(group.getId(), group.getAdFormat())
                    .setBufferSize(app.ads.config.AdManager.getPreloadConfig().getPreloadCount()).setAdRequest(app.ads.config.AdManager.createAdRequest()).build();
            preloadConfigs.add(configuration);
        }
        long currentTime = SystemClock.elapsedRealtime();
        // show forces a start, skipping both the empty check and the throttle.
        if (!show) {
            if (preloadConfigs.isEmpty() || (currentTime - lastPreloadTime) < 30000) {
                return;
            }
        }
        if (LogUtils.debug) {
            StringBuilder builder = new StringBuilder();
            for (AdmobIdGroup adGroup : adGroups) {
                builder.append(adGroup.getName());
                builder.append(", ");
            }
            Log.v("AdvManager", "Google preloadAdmobAd :" + builder);
        }
        try {
            MobileAds.startPreload(getContext(), preloadConfigs, preloadCallback);
        } catch (Exception | Error error) {
            LogUtils.error("AdvManager", error);
        }
        lastPreloadTime = currentTime;
    }

    @Override
    public BaseAd getAd(String groupName) {
        AdmobIdGroup group = RequestBuilder.findGroupByName(groupName);
        if (group == null) {
            return null;
        }
        // Yields null when the SDK has no ad buffered for the group or the type is not one of the
        // three handled.
        Object platformAd = pollPlatformAd(group);
        if (platformAd != null) {
            return BaseAd.createAd(getContext(), group, platformAd);
        }
        return null;
    }

    public final Object pollPlatformAd(AdmobIdGroup group) {
        if (group.getType() == 2) {
            // Availability is checked first, so pollAd is called only when the SDK reports a
            // buffered ad.
            return InterstitialAd.isAdAvailable(getContext(), group.getId())
                    ? InterstitialAd.pollAd(getContext(), group.getId()) : null;
        } else if (group.getType() == 5) {
            return RewardedAd.isAdAvailable(getContext(), group.getId())
                    ? RewardedAd.pollAd(getContext(), group.getId()) : null;
        } else if (group.getType() == 6) {
            return AppOpenAd.isAdAvailable(getContext(), group.getId())
                    ? AppOpenAd.pollAd(getContext(), group.getId()) : null;
        }
        return null;
    }

    public final PreloadCallback preloadCallback = new PreloadCallback() {

        @Override
        public void onAdsAvailable(PreloadConfiguration config) {
            // 延迟100毫秒执行
            UiHandler.getInstance().postDelayed(() -> notifyAvailable(config), 100);
        }

        @Override
        public void onAdsExhausted(PreloadConfiguration config) {
        }

        public final void notifyAvailable(PreloadConfiguration config) {
            // The SDK reports by ad unit id, so the group is looked up from it; unknown ids are
            // ignored.
            AdmobIdGroup group = RequestBuilder.getIdGroupByAdUnitId(config.getAdUnitId());
            if (LogUtils.debug && group != null) {
                Log.v("AdvManager", "Google onAdsAvailable :" + group.getName());
            }
            // Without a waiting listener, the ad stays in the SDK buffer for a later getAd.
            if (group != null && hasListeners(group.getName())) {
                Object platformAd = pollPlatformAd(group);
                if (platformAd != null) {
                    BaseAd ad = BaseAd.createAd(getContext(), group, platformAd);
                    AdManager.AdReadyListener adReadyListener = pollListener(group.getName());
                    if (adReadyListener != null) {
                        adReadyListener.onAdmobAdReady(ad);
                    }
                }
            }
        }
    };
}
