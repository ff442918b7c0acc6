// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): AdFormat.
package com.google.android.gms.ads;

/**
 * The kinds of ad a preload configuration asks for.
 */
public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, NATIVE, APP_OPEN_AD
}
