// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): InitializationStatus.
package com.google.android.gms.ads.initialization;

/**
 * State of the mediation adapters after MobileAds.initialize. The stand-in has none.
 */
public class InitializationStatus {
}
