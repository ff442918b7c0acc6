/*
 * Loads a banner into an AdView and places it in a host container. The AdView uses BaseAd's
 * adListener, so load results reach notifyLoaded. That method is overridden here to show the
 * banner at once if a container is set, or to destroy the view on failure. The width used for
 * adaptive sizing is read once, at construction, from the screen width in dp.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ads.config.AdManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.prisario.adv.AdvManager;
import com.prisario.adv.BannerAdsContainer;
import com.lb.library.ActivityTracker;
import com.lb.library.LogUtils;

/**
 * banner 广告代理类
 */
public class BannerAdAgent extends BaseAd {

    public AdView adView;
    public ViewGroup container;
    /**
     * Screen width in dp taken at construction; as a final field it stays fixed for this agent's
     * lifetime.
     */
    public final int adWidth;

    public BannerAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
        // The tracker's context is preferred, and the passed context is used only when it is null.
        Context applicationContext = ActivityTracker.getInstance().getContext();
        if (applicationContext == null) {
            applicationContext = context;
        }
        final Configuration configuration = applicationContext.getResources().getConfiguration();
        adWidth = configuration.screenWidthDp;
    }

    @Override
    public boolean doShow(Activity activity) {
        if (container != null && adView != null) {
            // An AdView that already has a parent is not moved, and the show counts as failed.
            if (adView.getParent() != null) return false;
            // The container is cleared so the banner becomes its only child.
            container.removeAllViews();
            container.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return true;
        }
        return false;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void requestAd(String admobId) {
        adView = new AdView(getContext());
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(admobId);
        adView.setAdListener(adListener);
        adView.loadAd(AdManager.createAdRequest());
        if (LogUtils.debug) {
            Log.v("BannerAdAgent", "loadAdByOrder :" + toString());
        }
    }

    public AdSize getAdSize() {
        // Size type 1 gives the fixed standard banner; any other value gives an anchored adaptive
        // size for adWidth.
        if (AdvManager.getInstance().getSettings().getBannerSizeType() == 1) {
            return AdSize.BANNER;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    @Override
    public void notifyLoaded(boolean succeed) {
        super.notifyLoaded(succeed);
        // On success with a container already set, the ad is shown right away; otherwise showing
        // waits for a later caller.
        if (succeed) {
            if (container != null) {
                show();
            }
        } else {
            // A failed load frees the AdView and detaches the container.
            destroyAd();
        }
    }

    @Override
    public void onRelease() {
        // On close, a BannerAdsContainer host is asked for its next ad; unlike BaseAd.onRelease,
        // this does not call release().
        if (container instanceof BannerAdsContainer) {
            ((BannerAdsContainer) container).loadNextAd();
        }
    }

    @Override
    public void destroyAd() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        if (adView != null) {
            // The listener is detached before destroy so that no further SDK callbacks reach the
            // notify methods.
            adView.setAdListener(null);
            adView.destroy();
            adView = null;
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public String toString() {
        return super.toString() + " mAdWidth: " + adWidth;
    }

    public int getAdWidth() {
        return adWidth;
    }
}
