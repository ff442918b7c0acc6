/*
 * Static ad helpers. initAds sets up the app wall and the ad manager and then preloads four
 * placements. showInterstitialAd shows the features interstitial with a close callback.
 * handleExternalIntent switches the ad manager into test mode when the app is opened by a view,
 * get-content or pick intent.
 */
package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prisario.adv.request.AdConfig;
import ads.AdManager;
import com.prisario.adv.request.InterstitialRequest;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import debug.DebugConfig;

public final class AdHelper {
    public static void showInterstitialAd(Activity activity, Runnable onClose) {
        // The request carries the activity, the labels "tools" and "main", default settings and
        // onClose as its callback.
        AdManager.getInstance().showInterstitial("ADMOB_INTERSTITIAL_FEATURES", new InterstitialRequest(activity, "tools", "main").useDefaults().setCallback(onClose));
    }

    public static void initAds(Context context) {
        AppWallManager.getInstance().init(context, new AppWallConfig().build());
        AdManager.getInstance().init(context, new AdConfig());
        // Preloading runs only after both managers are initialised in this method.
        AdManager.getInstance().preload("ADMOB_INTERSTITIAL_MAIN", "ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_INTERSTITIAL_EXIT");
        if (DebugConfig.debug) {
            AdManager.getInstance().logAdmobIds();
        }
    }

    public static void handleExternalIntent(Intent intent) {
        // A null intent or any other action leaves the mode unchanged, and nothing here turns test
        // mode off again.
        if (intent != null
                && (Intent.ACTION_VIEW.equals(intent.getAction()) ||
                Intent.ACTION_GET_CONTENT.equals(intent.getAction()) ||
                Intent.ACTION_PICK.equals(intent.getAction())) &&
                !AdManager.getInstance().isTestMode()) {
            AdManager.getInstance().setTestMode(true);
        }
    }
}
