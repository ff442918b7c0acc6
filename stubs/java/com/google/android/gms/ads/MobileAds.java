// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.preload.PreloadCallback;
import com.google.android.gms.ads.preload.PreloadConfiguration;

import java.util.List;

/**
 * Entry point of the ad SDK. The stand-in has no adapters to start, so initialisation completes
 * at once, reported on the main thread as the SDK does.
 */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }

    /**
     * Starts keeping ads of the configurations preloaded. The stand-in has none to preload, so no
     * ad ever becomes available and the callback is never told of one.
     */
    public static boolean startPreload(Context context, List<PreloadConfiguration> configurations, PreloadCallback callback) {
        return false;
    }
}
