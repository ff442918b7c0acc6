/*
 * Holds the process-wide ad state as static fields: pause and showing flags, load and show
 * counters, and four config objects that the setters fill by copying into them. onBackground
 * resets the counters and marks a pending splash. The next start then runs either onLaunch or
 * showPendingSplash: each clears the exit flags, moves a pending interstitial from AdSessionStore
 * into interstitialShowing, starts a preload and adds one to the stored launch count.
 * scheduleOpenAd and cancelOpenAd manage a four-second timer that clears the open-ad flags.
 */
package app.ads.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.ads.AdRequest;
import com.lb.library.ApplicationHolder;
import com.lb.library.HashUtils;
import com.lb.library.LogUtils;
import com.lb.library.ToastUtil;
import com.lb.library.UiHandler;

public abstract class AdManager {

    public static boolean paused;
    public static boolean interstitialShowing;
    public static boolean bannerShowing;
    public static boolean preloadPaused;
    public static int showCount;
    public static boolean pendingSplash;
    /**
     * Raised by incrementLoading and lowered by decrementLoading; isLoading reports true only
     * while it is above zero.
     */
    public static int loadingCount;
    public static long lastAdTime;
    public static boolean openAdScheduled;
    /**
     * These config objects are final and never replaced, so references returned by the getters
     * stay valid after a set call copies new values in.
     */
    public static final AdSwitchConfig switchConfig = new AdSwitchConfig();
    public static final AdPreloadConfig preloadConfig = new AdPreloadConfig();
    public static final AppOpenAdConfig appOpenConfig = new AppOpenAdConfig();
    public static final AdActivityTarget activityTarget = new AdActivityTarget();
    public static boolean adsEnabled = true;
    public static boolean appOpenEnabled = true;
    /**
     * Set when the user confirms leaving in the exit prompt: no ad starts loading while the app
     * closes, and coming back counts as a new start, without the return ad. Both are cleared when
     * the launch steps run.
     */
    public static boolean exitRequested;
    public static boolean exitConfirmed;
    /**
     * scheduleOpenAd posts this runnable and cancelOpenAd removes it; when it runs, it clears both
     * the scheduled flag and the stored open-ad-showing flag.
     */
    public static Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            setOpenAdScheduled(false);
            adsession.AdSessionStore.setOpenAdShowing(false);
        }
    };

    public static void setAppOpenConfig(AppOpenAdConfig config) {
        appOpenConfig.copyFrom(config);
    }

    public static void setPreloadPaused(boolean value) {
        preloadPaused = value;
    }

    public static void setAppOpenEnabled(boolean enabled) {
        appOpenEnabled = enabled;
    }

    public static void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public static void setExitRequested(boolean requested) {
        exitRequested = requested;
    }

    public static void setExitConfirmed(boolean confirmed) {
        exitConfirmed = confirmed;
    }

    public static void setSwitchConfig(AdSwitchConfig config) {
        switchConfig.copyFrom(config);
    }

    public static void setPaused(boolean value) {
        paused = value;
    }

    public static void setActivityTarget(AdActivityTarget target) {
        activityTarget.copyFrom(target);
    }

    public static void setInterstitialShowing(boolean showing) {
        interstitialShowing = showing;
    }

    public static void setPreloadConfig(AdPreloadConfig config) {
        preloadConfig.copyFrom(config);
    }

    /**
     * Returns its argument, so a caller can set the flag and test it in one expression.
     */
    public static boolean setOpenAdScheduled(boolean scheduled) {
        openAdScheduled = scheduled;
        return scheduled;
    }

    public static void addShowCount(int count) {
        showCount += count;
    }

    /**
     * Only removes the timer if one is scheduled; the stored open-ad-showing flag is left as it
     * is, unlike when resetRunnable runs.
     */
    public static void cancelOpenAd() {
        if (openAdScheduled) {
            openAdScheduled = false;
            UiHandler.getInstance().removeCallbacks(resetRunnable);
        }
    }

    /**
     * Runs the launch steps once per background cycle, because onBackground sets pendingSplash and
     * this method clears it; it skips resetState, which onBackground already ran.
     */
    public static void showPendingSplash() {
        if (pendingSplash) {
            pendingSplash = false;
            exitRequested = false;
            exitConfirmed = false;
            // Consuming the stored flag here means a pending interstitial counts for this start
            // only and is not carried into the next one.
            if (adsession.AdSessionStore.isInterstitialPending()) {
                adsession.AdSessionStore.setInterstitialPending(false);
                interstitialShowing = true;
            } else {
                interstitialShowing = false;
            }
            ads.AdManager.getInstance().preload();
            adsession.AdSessionStore.setLaunchCount(adsession.AdSessionStore.getLaunchCount() + 1);
        }
    }

    /**
     * In debug builds a toast appears before the build; the builder is returned without further
     * settings.
     */
    public static AdRequest createAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (LogUtils.debug) {
            ToastUtil.show(ApplicationHolder.getInstance().getContext(), "请求携带测试设备号");
        }
        return builder.build();
    }

    /**
     * Hashes the ANDROID_ID and upper-cases the hash; a null id, or any exception (which is
     * logged), yields an empty string.
     */
    @SuppressLint({"HardwareIds"})
    public static String getHashedAndroidId(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (androidId != null) {
                return HashUtils.hash(androidId).toUpperCase();
            }
        } catch (Exception e) {
            LogUtils.log("RequestBuilder", e);
        }
        return "";
    }

    public static AppOpenAdConfig getAppOpenConfig() {
        return appOpenConfig;
    }

    public static AdSwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public static AdActivityTarget getActivityTarget() {
        return activityTarget;
    }

    public static int getShowCount() {
        return showCount;
    }

    public static AdPreloadConfig getPreloadConfig() {
        return preloadConfig;
    }

    public static boolean isPreloadPaused() {
        return preloadPaused;
    }

    public static boolean isAppOpenEnabled() {
        return appOpenEnabled;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static boolean isExitRequested() {
        return exitRequested;
    }

    public static boolean isExitConfirmed() {
        return exitConfirmed;
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Uses elapsedRealtime, so wall-clock changes do not matter. Example: lastAdTime 10000 and now
     * 11500 give 1500 < 2000, which is true; at 12000 the result is false.
     */
    public static boolean isRecentlyShown() {
        return SystemClock.elapsedRealtime() - lastAdTime < 2000;
    }

    public static boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    public static boolean isLoading() {
        return loadingCount > 0;
    }

    public static boolean isHideUnlabeledAds() {
        return switchConfig.isHideUnlabeledAds();
    }

    public static boolean isBannerShowing() {
        return bannerShowing;
    }

    public static void decrementLoading() {
        loadingCount--;
    }

    public static void incrementLoading() {
        loadingCount++;
    }

    /**
     * Leaves the open-ad, splash, exit and interstitial flags untouched.
     */
    public static void resetState() {
        setPaused(false);
        showCount = 0;
        adsEnabled = true;
        appOpenEnabled = true;
        loadingCount = 0;
    }

    /**
     * Clearing pendingSplash here stops showPendingSplash from running the launch steps a second
     * time.
     */
    public static void onLaunch(Context context) {
        resetState();
        pendingSplash = false;
        exitRequested = false;
        exitConfirmed = false;
        if (adsession.AdSessionStore.isInterstitialPending()) {
            adsession.AdSessionStore.setInterstitialPending(false);
            interstitialShowing = true;
        } else {
            interstitialShowing = false;
        }
        ads.AdManager.getInstance().preload();
        adsession.AdSessionStore.setLaunchCount(adsession.AdSessionStore.getLaunchCount() + 1);
    }

    public static void onBackground() {
        resetState();
        pendingSplash = true;
    }

    /**
     * At most one timer is pending: while the flag is set, further calls are ignored until
     * resetRunnable clears it 4000 ms later.
     */
    public static void scheduleOpenAd() {
        if (!openAdScheduled) {
            openAdScheduled = true;
            UiHandler.getInstance().postDelayed(resetRunnable, 4000L);
        }
    }
}
