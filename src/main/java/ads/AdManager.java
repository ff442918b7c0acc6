package ads;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.prisario.adv.dialog.ExitAppDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.adv.request.AdConfig;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.InterstitialRequest;
import com.prisario.photoeditorpro.R;
import com.prisario.privacy.PrivacyChoiceHelper;
import com.prisario.privacy.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import app.ads.config.AdState;
import app.ads2.Contact;
import dialogconfig.DialogConfig;

/**
 * The app's one ad front: starts the ad SDK, keeps one interstitial per ad group loaded, shows
 * them at the points the app offers (feature use, return to the home screen), and opens the
 * privacy, rate and exit prompts. Switches and session state live in app.ads.config.AdManager.
 * <p>
 * Whenever no ad can be shown (ads off, interval not reached, nothing loaded), the caller's
 * runnable runs at once, so the app never waits on an ad. All calls are made on the main thread.
 */
public class AdManager {
    private static final String TAG = "AdManager";
    /**
     * Google's public sample interstitial unit, used in test mode.
     */
    private static final String TEST_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/1033173712";

    private static final AdManager sInstance = new AdManager();

    private Context mContext;
    private Context mPreparedContext;
    private boolean mSdkStarted;
    private boolean mSdkInitialized;
    private boolean mTestMode;
    private final Map<String, InterstitialAd> mLoadedAds = new HashMap<>();
    private final Set<String> mLoadingGroups = new LinkedHashSet<>();
    /**
     * Groups asked for before the SDK finished initialising; they load once it has.
     */
    private final Set<String> mWaitingGroups = new LinkedHashSet<>();
    private final RateHelper mRateHelper = new RateHelper();
    private final Config mConfig = new Config();
    private final ForegroundTracker mForegroundTracker = new ForegroundTracker();

    public static AdManager getInstance() {
        return sInstance;
    }

    /**
     * Runs the launch steps once per application; later calls only attach the context.
     */
    public static void prepareAds(Context context) {
        attachContext(context);
        AdManager manager = getInstance();
        if (manager.mPreparedContext != manager.mContext) {
            manager.mPreparedContext = manager.mContext;
            app.ads.config.AdManager.onLaunch(context);
        }
    }

    /**
     * Keeps the application context and, once per application, starts following whether the app
     * is in the foreground: when its last activity stops, the launch steps are deferred until
     * showPendingAd.
     */
    public static void attachContext(Context context) {
        AdManager manager = getInstance();
        Context appContext = context.getApplicationContext();
        if (manager.mContext != appContext) {
            manager.mContext = appContext;
            if (appContext instanceof Application) {
                ((Application) appContext).registerActivityLifecycleCallbacks(manager.mForegroundTracker);
            }
        }
    }

    /**
     * Starts the ad SDK once. Groups asked for in the meantime are loaded when it is ready.
     */
    public static void initAdSdk(Context context) {
        attachContext(context);
        AdManager manager = getInstance();
        if (!manager.mSdkStarted) {
            manager.mSdkStarted = true;
            MobileAds.initialize(manager.mContext, initializationStatus -> {
                manager.mSdkInitialized = true;
                String[] waiting = manager.mWaitingGroups.toArray(new String[0]);
                manager.mWaitingGroups.clear();
                manager.preload(waiting);
            });
        }
    }

    /**
     * The interstitial shown when a feature is used. With useInterval, only every fifth use may
     * show it; onDone runs after the ad closes, or at once when none is shown.
     */
    public static void showFeatureAd(Activity activity, boolean useInterval, Runnable onDone) {
        InterstitialRequest request = new InterstitialRequest(activity, "tools", "main").setCallback(onDone);
        if (useInterval) {
            request.useDefaults();
        }
        getInstance().showInterstitial(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_FEATURES, request);
    }

    /**
     * Back on the home screen: the exit prompt (ExitAppDialog) asks whether to leave. Confirming
     * shows the exit interstitial when one is loaded, and onExit runs after it closes, or at once
     * when none is shown. Cancelling keeps the user in the app. The prompt with a native ad
     * (ExitDialog) is not used: it looks its ad unit up through RequestBuilder, which needs the
     * ad library's native part.
     */
    public static void showExitAd(Activity activity, Runnable onExit) {
        DialogConfig config = new DialogConfig()
                .setAccentColor(ContextCompat.getColor(activity, R.color.colorAccent))
                .setExitOperation(() -> getInstance().showInterstitial(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_EXIT,
                        new InterstitialRequest(activity, "exit", "main").setCallback(onExit)));
        // The prompt's buttons sit on the white sheet; the dark colouring is the one that gives
        // them dark text.
        config.darkTheme = true;
        ExitAppDialog.show(activity, config);
    }

    public static void showRateDialog(Activity activity) {
        RateDialog.showRateDialog(activity, new AdState(), true, false, null);
    }

    /**
     * Shows the privacy policy dialog until the user has agreed to it once.
     */
    public static void showPrivacyDialog(Activity activity) {
        if (!PrivacyChoiceHelper.isAgreed(activity)) {
            PrivacyPolicyDialog.showDialog(activity, null);
        }
    }

    /**
     * When the app comes back from the background, runs the deferred launch steps and shows the
     * main interstitial over the activity if one is loaded and app-open ads are allowed, unless
     * the user had left through the exit prompt (then it is a new start).
     */
    public static void showPendingAd(Activity activity) {
        if (!app.ads.config.AdManager.pendingSplash) {
            return;
        }
        boolean afterExit = app.ads.config.AdManager.isExitConfirmed();
        app.ads.config.AdManager.showPendingSplash();
        if (!afterExit && app.ads.config.AdManager.isAppOpenEnabled()) {
            getInstance().showInterstitial(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_MAIN,
                    new InterstitialRequest(activity, "main", "main"));
        }
    }

    public static void setAdEnabled(boolean enabled) {
        app.ads.config.AdManager.setAdsEnabled(enabled);
    }

    /**
     * Null until a context is attached.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * One-call set-up: attaches the context, runs AdConfig's launch step and starts the SDK.
     * AdConfig keeps its settings statically, so the instance passed carries nothing else.
     */
    public void init(Context context, AdConfig config) {
        attachContext(context);
        AdConfig.onAppLaunch(context);
        initAdSdk(context);
    }

    /**
     * Loads the interstitials the app shows: the home screen one, the feature one and the exit
     * one.
     */
    public void preload() {
        preload(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_MAIN, AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_FEATURES,
                AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_EXIT);
    }

    /**
     * Starts a load for each named group that has no ad loaded or loading. Groups without an ad
     * unit (non-interstitial groups, or no unit configured) are skipped, and nothing loads while
     * preloading is paused or the app is closing after the exit prompt.
     */
    public void preload(String... groupNames) {
        for (String groupName : groupNames) {
            if (mLoadedAds.containsKey(groupName) || mLoadingGroups.contains(groupName)) {
                continue;
            }
            if (!mSdkInitialized) {
                mWaitingGroups.add(groupName);
                continue;
            }
            if (app.ads.config.AdManager.isPreloadPaused() || app.ads.config.AdManager.isExitRequested()) {
                continue;
            }
            String adUnitId = getAdUnitId(groupName);
            if (TextUtils.isEmpty(adUnitId)) {
                continue;
            }
            mLoadingGroups.add(groupName);
            InterstitialAd.load(mContext, adUnitId, AdConfig.createAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mLoadingGroups.remove(groupName);
                    mLoadedAds.put(groupName, interstitialAd);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mLoadingGroups.remove(groupName);
                    Log.i(TAG, groupName + " not loaded: " + loadAdError.getMessage());
                }
            });
        }
    }

    /**
     * Shows the group's loaded interstitial over the request's activity when ads are on and the
     * request is due; the request's callback runs when the ad closes. Otherwise the callback runs
     * at once, and a group with nothing loaded starts loading for the next time.
     */
    public void showInterstitial(String groupName, InterstitialRequest request) {
        Activity activity = request.getActivity();
        if (!app.ads.config.AdManager.isAdsEnabled() || activity == null || activity.isFinishing()
                || activity.isDestroyed() || !request.isDue()) {
            request.runCallback();
            return;
        }
        InterstitialAd interstitialAd = mLoadedAds.remove(groupName);
        if (interstitialAd == null) {
            preload(groupName);
            request.runCallback();
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                app.ads.config.AdManager.addShowCount(1);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                onInterstitialClosed(groupName, request);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onInterstitialClosed(groupName, request);
            }
        });
        app.ads.config.AdManager.setInterstitialShowing(true);
        interstitialAd.show(activity);
    }

    private void onInterstitialClosed(String groupName, InterstitialRequest request) {
        app.ads.config.AdManager.setInterstitialShowing(false);
        app.ads.config.AdManager.lastAdTime = SystemClock.elapsedRealtime();
        preload(groupName);
        request.runCallback();
    }

    public boolean isTestMode() {
        return mTestMode;
    }

    /**
     * In test mode interstitials come from Google's sample unit instead of the app's own units.
     */
    public void setTestMode(boolean testMode) {
        mTestMode = testMode;
    }

    public void logAdmobIds() {
        for (String groupName : new String[]{AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_MAIN,
                AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_FEATURES, AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_EXIT}) {
            Log.i(TAG, groupName + " -> " + getAdUnitId(groupName));
        }
    }

    /**
     * The app's ad units are set in string resources; an empty one means the group is not served.
     * Only interstitial groups have units here.
     */
    private String getAdUnitId(String groupName) {
        int resId;
        if (AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_MAIN.equals(groupName)) {
            resId = R.string.admob_interstitial_main;
        } else if (AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_FEATURES.equals(groupName)) {
            resId = R.string.admob_interstitial_features;
        } else if (AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_EXIT.equals(groupName)) {
            resId = R.string.admob_interstitial_exit;
        } else {
            return null;
        }
        if (mTestMode) {
            return TEST_INTERSTITIAL_ID;
        }
        return mContext == null ? null : mContext.getString(resId);
    }

    public RateHelper getRateHelper() {
        return mRateHelper;
    }

    public Config getConfig() {
        return mConfig;
    }

    /**
     * A low rating is answered with a feedback e-mail to the app's support. False when no mail app
     * can take it.
     */
    public boolean handleLowRate(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Contact.getEmail()));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Opens the app's store page for rating: the store app when one is installed, else the web
     * page.
     */
    public static class RateHelper {
        private Intent mRateIntent;

        public void prepare(Context context) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            }
            mRateIntent = intent;
        }

        /**
         * From the exit prompt the page opens in its own task, so the app can close behind it.
         */
        public void openRate(Activity activity, boolean fromExit) {
            if (mRateIntent == null) {
                prepare(activity);
            }
            Intent intent = new Intent(mRateIntent);
            if (fromExit) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no app can open the rating page", e);
            }
        }
    }

    /**
     * Settings of the ad library's prompts.
     */
    public static class Config {
        /**
         * Ratings with at least this many stars (1 to 5) go to the store.
         */
        private final int mRateStarThreshold = 4;

        public int getRateStarThreshold() {
            return mRateStarThreshold;
        }
    }

    /**
     * Counts started activities; when the last one stops the app is in the background, and the
     * launch steps wait until it comes back.
     */
    private static final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
        private int mStartedCount;

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedCount--;
            if (mStartedCount == 0 && !activity.isChangingConfigurations()) {
                app.ads.config.AdManager.onBackground();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
