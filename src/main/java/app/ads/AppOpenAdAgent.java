/*
 * Wraps an app open ad. requestAd loads one through AppOpenAd.load, and the load callback stores
 * it and reports through BaseAd's shared adListener. doShow installs a content callback, then
 * shows the ad over the given Activity. AdManager preloading is paused while the ad is on screen
 * and resumed when it is dismissed or fails to show. restoreAd adopts an already loaded AppOpenAd
 * and marks it loaded at once.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.ads.config.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * AppOpen 重写显示方法
 */
public class AppOpenAdAgent extends BaseAd {
    public AppOpenAd appOpenAd;
    public final AppOpenLoadCallback loadCallback = new AppOpenLoadCallback();

    public AppOpenAdAgent(Context context, String groupName, String adUnitId) {
        super(context, groupName, adUnitId);
    }

    @Override
    public int getType() {
        // Type 6 is the code that BaseAd.createAd maps to this class.
        return 6;
    }

    @Override
    public void requestAd(String admobId) {
        AppOpenAd.load(getContext(), admobId, AdManager.createAdRequest(), loadCallback);
    }

    @Override
    public boolean doShow(Activity activity) {
        // A null Activity, as passed by BaseAd.show(), makes this return false, so showAd does not
        // mark the ad used.
        if (appOpenAd != null && activity != null) {
            AdManager.setPreloadPaused(true);
            appOpenAd.setFullScreenContentCallback(new AppOpenContentCallback());
            AdManager.setPreloadPaused(true);
            appOpenAd.show(activity);
            return true;
        }
        return false;
    }

    @Override
    public void destroyAd() {
        if (appOpenAd != null) {
            appOpenAd = null;
        }
    }

    @Override
    public void restoreAd(Object object) {
        // Any other object type is ignored and the state is left as it was.
        if (object instanceof AppOpenAd) {
            this.appOpenAd = (AppOpenAd) object;
            notifyLoaded(true);
        }
    }

    public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

        @Override
        public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
            // The ad is stored before notifying, so a listener that calls showAd on load finds it.
            AppOpenAdAgent.this.appOpenAd = appOpenAd;
            AppOpenAdAgent.this.adListener.onAdLoaded();
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            adListener.onAdFailedToLoad(loadAdError);
        }
    }

    public class AppOpenContentCallback extends FullScreenContentCallback {
        @Override
        public void onAdDismissedFullScreenContent() {
            // Dismissal and show failure both resume preloading and lead to notifyClosed, so
            // listeners see a close in either case.
            AdManager.setPreloadPaused(false);
            adListener.onAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            AdManager.setPreloadPaused(false);
            adListener.onAdClosed();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            AdManager.setPreloadPaused(true);
            adListener.onAdOpened();
        }
    }

    // 判断窗口是否可见
    public static boolean isWindowVisible(Activity activity) {
        // Visibility is read from the decor view's window, not from the view's own visibility
        // flag.
        View decor = activity.getWindow().getDecorView();
        return decor.getWindowVisibility() == View.VISIBLE;
    }

}
