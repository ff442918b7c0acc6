// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): FullScreenContentCallback.
package com.google.android.gms.ads;

/**
 * Events of a full-screen ad once show() was called.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
