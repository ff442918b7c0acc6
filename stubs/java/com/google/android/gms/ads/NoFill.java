// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): the "no ad available" answer its loads give.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in serves no ads: every load is answered with error code 3 (no fill) on the main
 * thread, as the SDK reports a request that found no ad.
 */
public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void report(AdLoadCallback<?> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(error()));
    }

    public static void report(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(error()));
        }
    }

    private static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No ad available", "com.google.android.gms.ads");
    }
}
