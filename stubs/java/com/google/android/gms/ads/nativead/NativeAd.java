// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): NativeAd.
package com.google.android.gms.ads.nativead;

/**
 * A loaded native ad (the stand-in never loads one).
 */
public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getCallToAction();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
