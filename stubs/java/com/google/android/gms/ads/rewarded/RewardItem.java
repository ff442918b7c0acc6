// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): RewardItem.
package com.google.android.gms.ads.rewarded;

/**
 * What the user earned by watching a rewarded ad.
 */
public interface RewardItem {
}
