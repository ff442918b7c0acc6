// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): AdMobAdapter.
package com.google.ads.mediation.admob;

/**
 * The AdMob network adapter; only its class is used, as the key of its extras bundle.
 */
public final class AdMobAdapter {
}
