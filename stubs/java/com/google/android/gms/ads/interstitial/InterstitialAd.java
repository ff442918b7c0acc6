// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): InterstitialAd.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * A full-screen ad. The stand-in serves no ads: every load answers "no ad available" (error code
 * 3, no fill) on the main thread, so no instance is ever handed out.
 */
public abstract class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                new LoadAdError(ERROR_CODE_NO_FILL, "No ad available", "com.google.android.gms.ads")));
    }

    public static boolean isAdAvailable(Context context, String adUnitId) {
        return false;
    }

    public static InterstitialAd pollAd(Context context, String adUnitId) {
        return null;
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
