// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): AdLoadCallback.
package com.google.android.gms.ads;

/**
 * Receives the result of one ad load: the ad, or the error that stopped it.
 */
public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
