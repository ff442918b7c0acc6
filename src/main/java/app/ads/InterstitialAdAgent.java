/*
 * Loads and shows an interstitial ad. requestAd stores the ad from the load callback and reports
 * through BaseAd's adListener. doShow attaches a content callback that maps showing, dismissal and
 * show failure onto the same listener, then shows the ad over the Activity. restoreAd adopts an
 * existing InterstitialAd and reports it loaded.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import app.ads.config.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * 插入屏广告代理类
 */
public class InterstitialAdAgent extends BaseAd {

    public InterstitialAd interstitialAd;

    public InterstitialAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

    @Override
    public boolean doShow(Activity activity) {
        // A null Activity, as from BaseAd.show(), returns false, so the ad is not marked used.
        if (interstitialAd != null && activity != null) {
            // A new callback is set on each show and replaces any earlier one.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    adListener.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A show failure is handled like a dismissal, so the agent closes and then
                    // releases.
                    adListener.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    adListener.onAdOpened();
                }
            });
            interstitialAd.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void requestAd(String admobId) {
        InterstitialAd.load(getContext(), admobId, AdManager.createAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                // Stored before notifying, so a listener that shows the ad on load finds it.
                InterstitialAdAgent.this.interstitialAd = interstitialAd;
                adListener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                adListener.onAdFailedToLoad(loadAdError);
            }
        });
    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            // The callback is cleared so that later dismissals no longer drive this agent's state.
            interstitialAd.setFullScreenContentCallback(null);
            interstitialAd = null;
        }
    }

    @Override
    public void restoreAd(Object object) {
        // Objects of other types are ignored.
        if (object instanceof InterstitialAd) {
            this.interstitialAd = (InterstitialAd) object;
            notifyLoaded(true);
        }
    }
}
