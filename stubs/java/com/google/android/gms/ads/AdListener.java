// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): AdListener.
package com.google.android.gms.ads;

/**
 * Events of a banner or native ad request and of the ad once shown.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
