// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): LoadAdError.
package com.google.android.gms.ads;

/**
 * Why an ad request returned no ad.
 */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
