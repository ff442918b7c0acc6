// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): NativeAdView.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame a native ad is laid out in; it is told which views show which of the ad's parts, then
 * the ad. The stand-in only holds them (it never has an ad to register clicks for).
 */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View headlineView) {
        this.headlineView = headlineView;
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
