/*
 * Decides whether an ad may show, using global flags and a map of on/off switches keyed by a
 * prefix plus a type, name or label. The prefixes are type_, name_ and label_; each has an _fs_
 * variant that applies only to full-screen ads. label_ihr_ marks labels still allowed while
 * unlabeled ads are hidden. isAdAllowed checks these in a fixed order and stops at the first
 * refusal; apart from label_ihr_, a missing key never refuses. copyFrom replaces every flag and
 * the whole map.
 */
package app.ads.config;

import com.lb.library.ApplicationHolder;
import com.lb.library.LogUtils;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdSwitchConfig {

    public boolean allAdsEnabled = true;
    public boolean hideUnlabeledAds;
    public boolean interstitialEnabled;
    public boolean nativeEnabled;
    /**
     * App-open ads come from the SDK's own preload instead of the app's ad cache.
     */
    public boolean googlePreloadForAppOpen;
    /**
     * A failed banner, native or interstitial load is tried again (up to three times).
     */
    public boolean retryEnabled;
    /**
     * A LinkedHashMap keeps insertion order for toDebugList; only Boolean.FALSE entries block in
     * isAdAllowed.
     */
    public final Map<String, Boolean> switches = new LinkedHashMap<>();

    /**
     * Returns the stored full-screen switch for the type if there is one, else def; for example,
     * with type_fs_3 stored as false, type 3 gives false whatever def is.
     */
    public boolean getFullScreenTypeEnabled(int type, boolean def) {
        Boolean enabled = (Boolean) this.switches.get("type_fs_" + type);
        if (enabled != null) {
            return enabled;
        }
        return def;
    }

    public boolean isAllAdsEnabled() {
        return allAdsEnabled;
    }

    /**
     * Order of checks: global switch, hidden-unlabeled rule, type, full-screen type, name,
     * full-screen name, label, full-screen label; a null name or label skips its own checks.
     * Example: type 2, name x, not full screen, with type_fs_2=false and name_x=true stored,
     * returns true, because the fs keys are read only for full-screen ads.
     */
    public boolean isAdAllowed(String name, int type, String label, boolean fullScreen) {
        if (!allAdsEnabled) {
            if (LogUtils.debug) {
                ToastUtil.show(ApplicationHolder.getInstance().getContext(), "Admob\u5e7f\u544a\u5df2\u88ab\u7981\u7528");
            }
            return false;
        }
        // When hiding is on, only labels explicitly marked with "label_ihr_" may still show
        if (hideUnlabeledAds && (label == null || !Boolean.TRUE.equals(switches.get("label_ihr_" + label)))) {
            if (LogUtils.debug) {
                ToastUtil.show(ApplicationHolder.getInstance().getContext(), "\u9690\u85cf\u6240\u6709Admob\u5e7f\u544a");
            }
            return false;
        }
        // Comparing through Boolean.FALSE.equals treats a missing key (null) as a pass and avoids
        // unboxing a null.
        Boolean disabled = Boolean.FALSE;
        if (disabled.equals(switches.get("type_" + type))) {
            return false;
        }
        if (fullScreen && disabled.equals(switches.get("type_fs_" + type))) {
            return false;
        }
        if (name != null) {
            if (disabled.equals(switches.get("name_" + name))) {
                return false;
            }
            if (fullScreen && disabled.equals(switches.get("name_fs_" + name))) {
                return false;
            }
        }
        if (label != null) {
            if (disabled.equals(switches.get("label_" + label))) {
                return false;
            }
            // Once a label is present this line decides: non-full-screen ads pass, and full-screen
            // ones pass unless label_fs_ is false.
            return !fullScreen || !disabled.equals(switches.get("label_fs_" + label));
        }
        return true;
    }

    public boolean isHideUnlabeledAds() {
        return hideUnlabeledAds;
    }

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public AdSwitchConfig setAllAdsEnabled(boolean allAdsEnabled) {
        this.allAdsEnabled = allAdsEnabled;
        return this;
    }

    public AdSwitchConfig putTypeSwitch(int type, boolean enabled) {
        switches.put("type_" + type, enabled);
        return this;
    }

    public AdSwitchConfig putFullScreenTypeSwitch(int type, boolean enabled) {
        this.switches.put("type_fs_" + type, enabled);
        return this;
    }

    /**
     * Copies the map's entries instead of sharing the map, so later puts on either config do not
     * reach the other.
     */
    public void copyFrom(AdSwitchConfig config) {
        this.allAdsEnabled = config.allAdsEnabled;
        this.hideUnlabeledAds = config.hideUnlabeledAds;
        this.switches.clear();
        this.switches.putAll(config.switches);
        this.interstitialEnabled = config.interstitialEnabled;
        this.nativeEnabled = config.nativeEnabled;
        this.googlePreloadForAppOpen = config.googlePreloadForAppOpen;
        this.retryEnabled = config.retryEnabled;
    }

    public boolean useGooglePreloadForAppOpen() {
        return googlePreloadForAppOpen;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public AdSwitchConfig putNameSwitch(String name, boolean enabled) {
        switches.put("name_" + name, enabled);
        return this;
    }

    @SuppressWarnings("UnusedReturnValue")
    public AdSwitchConfig setHideUnlabeledAds(boolean hideUnlabeledAds) {
        this.hideUnlabeledAds = hideUnlabeledAds;
        return this;
    }

    public AdSwitchConfig putLabelSwitch(String label, boolean enabled) {
        switches.put("label_" + label, enabled);
        return this;
    }

    /**
     * Lists entries in insertion order as key:value; flags other than allAdsEnabled are left out.
     */
    public List<String> toDebugList() {
        List<String> debugList = new ArrayList<>();
        debugList.add("isAllAdsEnabled:" + isAllAdsEnabled());
        for (Map.Entry<String, Boolean> entry : switches.entrySet()) {
            debugList.add(entry.getKey() + ":" + entry.getValue());
        }
        return debugList;
    }
}
