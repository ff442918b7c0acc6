/*
 * Loads and shows a rewarded ad and tracks its progress in rewardState. Load results and show
 * events go through BaseAd's adListener, as in the other full-screen agents. rewardState becomes 1
 * when the ad appears on screen and 2 once the user earns the reward, so code that reads it after
 * close can tell whether the reward was earned.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import app.ads.config.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lb.library.LogUtils;

/**
 * 激励广告代理类
 */
public class RewardAdAgent extends FullScreenAd {

    public RewardedAd rewardedAd;
    /**
     * 0 before showing, 1 after the ad appears, 2 once the reward is earned; nothing here resets
     * it.
     */
    public int rewardState = 0;

    public RewardAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

    @Override
    public boolean doShow(Activity activity) {
        if (LogUtils.debug)
            Log.e("RewardAdAgent", "showAd:" + 11111);
        // Needs both a loaded ad and a non-null Activity; show() with null returns false.
        if (rewardedAd != null && activity != null) {
            if (LogUtils.debug)
                Log.e("RewardAdAgent", "showAd:" + 2222);

            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    adListener.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A show failure closes the agent just like a dismissal, and rewardState keeps
                    // its value.
                    adListener.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    rewardState = 1;
                    adListener.onAdOpened();
                }
            });
            // The reward listener only records the earned state and fires no AdStateListener
            // callback.
            rewardedAd.show(activity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    if (LogUtils.debug)
                        Log.e("RewardAdAgent", "onUserEarnedReward:");
                    rewardState = 2;
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public void requestAd(String admobId) {
        RewardedAd.load(getContext(), admobId, AdManager.createAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                // Stored before notifying so that a load listener can show it at once.
                RewardAdAgent.this.rewardedAd = rewardedAd;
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
        if (rewardedAd != null) {
            // Clearing the callback stops a later dismissal from reaching adListener after
            // destroy.
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    public void restoreAd(Object object) {
        // Objects of other types are ignored.
        if (object instanceof RewardedAd) {
            this.rewardedAd = (RewardedAd) object;
            notifyLoaded(true);
        }
    }
}
