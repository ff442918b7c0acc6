// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): PreloadCallback.
package com.google.android.gms.ads.preload;

/**
 * Tells when preloaded ads of one configuration become available and when they run out.
 */
public interface PreloadCallback {
    void onAdsAvailable(PreloadConfiguration config);

    void onAdsExhausted(PreloadConfiguration config);
}
