/*
 * Holds the process-wide ad settings in static fields and builds SDK ad requests from them. The
 * setters copy a loaded configuration into per-type tables keyed by the integer ad type, and the
 * getters fall back to defaults for types never set: enabled and available default to true, the
 * limit to -1 (no cap) and the shown count to 0. onAppLaunch resets the per-launch state, loads
 * stored configuration when it is available and counts the launch. RequestBuilder reads these
 * values to decide whether an ad may be shown, and createAdRequest turns the test device set and
 * the content rating into a request.
 */
package com.prisario.adv.request;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.prisario.adv.request.InterstitialRequest;
import adsession.AdSessionStore;
import com.lb.library.ApplicationHolder;
import com.lb.library.ToastUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class AdConfig {
    private static boolean enabled;
    private static boolean blocked;
    private static boolean debugMode;
    private static boolean bannerEnabled;
    private static boolean sessionShown;
    private static boolean fullscreenEnabled;

    /**
     * True only when onAppLaunch found and loaded a stored configuration; the availability table
     * is consulted only then.
     */
    private static boolean configLoaded;
    private static String maxAdContentRating;
    private static boolean testDeviceNoticed;
    private static final Set<String> testDevices = new HashSet<>();

    /**
     * Per-type tables keyed by the AdmobIdGroup.TYPE_* constants; typeShownCount counts shows in
     * the current launch and is cleared by onAppLaunch.
     */
    private static final SparseBooleanArray typeEnabled = new SparseBooleanArray(5);
    private static final SparseBooleanArray typeAvailable = new SparseBooleanArray(5);
    private static final SparseIntArray typeLimit = new SparseIntArray(5);
    private static final SparseIntArray typeShownCount = new SparseIntArray(5);

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setBlocked(boolean value) {
        blocked = value;
    }

    public static void setBannerEnabled(boolean value) {
        bannerEnabled = value;
    }

    public static void setFullscreenEnabled(boolean value) {
        fullscreenEnabled = value;
    }

    /**
     * Merges rather than replaces: keys in the source overwrite, keys missing from it keep their
     * earlier value, so an empty source changes nothing.
     */
    public static void setTypeEnabled(SparseBooleanArray source) {
        for (int i = 0; i < source.size(); i++) {
            typeEnabled.put(source.keyAt(i), source.valueAt(i));
        }
    }

    public static void setTypeAvailable(SparseBooleanArray source) {
        for (int i = 0; i < source.size(); i++) {
            typeAvailable.put(source.keyAt(i), source.valueAt(i));
        }
    }

    public static void setTypeLimits(SparseIntArray source) {
        for (int i = 0; i < source.size(); i++) {
            typeLimit.put(source.keyAt(i), source.valueAt(i));
        }
    }

    public static void setMaxAdContentRating(String maxAdContentRating) {
        AdConfig.maxAdContentRating = maxAdContentRating;
    }

    /**
     * Devices accumulate across calls and duplicates collapse in the set; a null list is ignored,
     * and no method here removes entries.
     */
    public static void addTestDevices(List<String> devices) {
        if (devices != null) {
            testDevices.addAll(devices);
        }
    }

    public static void setTestDeviceNoticed(boolean noticed) {
        testDeviceNoticed = noticed;
    }

    public static boolean isTestDeviceNoticed() {
        return testDeviceNoticed;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isBlocked() {
        return blocked;
    }

    public static boolean isUnblocked() {
        return !blocked;
    }

    public static boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public static boolean isFullscreenEnabled() {
        return fullscreenEnabled;
    }

    /**
     * A type never set counts as enabled.
     */
    public static boolean isTypeEnabled(int type) {
        return typeEnabled.get(type, true);
    }

    public static boolean isTypeAvailable(int type) {
        return typeAvailable.get(type, true);
    }

    /**
     * -1 means no cap, and callers only apply a limit when it is at least 0, so a limit of 0
     * blocks every show of that type.
     */
    public static int getTypeLimit(int type) {
        return typeLimit.get(type, -1);
    }

    public static int getTypeShownCount(int type) {
        return typeShownCount.get(type, 0);
    }

    /**
     * The first call for a type stores 1, since a missing count reads as 0.
     */
    public static void incrementTypeShownCount(int type) {
        typeShownCount.put(type, typeShownCount.get(type, 0) + 1);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isSessionShown() {
        return sessionShown;
    }

    public static void markSessionShown() {
        sessionShown = true;
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        // Empty ids are skipped, and a toast notice appears on every request that carries test
        // devices until testDeviceNoticed is set.
        if (!testDevices.isEmpty()) {
            for (String device : testDevices) {
                if (!TextUtils.isEmpty(device)) {
                    builder.addTestDevice(device);
                }
            }
            if (!testDeviceNoticed) {
                Application application = ApplicationHolder.getInstance().getApplication();
                ToastUtil.show(application, "请求携带测试设备号");
            }
        }
        // A null rating leaves the request without the extras bundle; otherwise the rating travels
        // to the AdMob adapter under the key max_ad_content_rating.
        if (maxAdContentRating != null) {
            Bundle requestNonPersonalizedAds = new Bundle();
            requestNonPersonalizedAds.putString("max_ad_content_rating", maxAdContentRating);
            builder.addNetworkExtrasBundle(AdMobAdapter.class, requestNonPersonalizedAds);
        }
        return builder.build();
    }

    /**
     * Call at app start, before any show check: sessionShown and bannerEnabled go back to false
     * and all shown counts are cleared, so per-type limits apply per launch.
     */
    public static void onAppLaunch(Context context) {
        sessionShown = false;
        bannerEnabled = false;
        typeShownCount.clear();

        if (AdSessionStore.isConfigAvailable(context)) {
            AdSessionStore.loadConfig(context);
            configLoaded = true;
        } else {
            configLoaded = false;
        }

        InterstitialRequest.reset();

        // Counts app launches.
        int launchCount = AdSessionStore.getLaunchCount(context);
        // The stored launch counter is read and written back one higher, so the first launch
        // stores 1.
        AdSessionStore.setLaunchCount(context, launchCount + 1);
    }
}
