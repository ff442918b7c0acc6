/*
 * Loads a native ad with AdLoader and hands it to a NativeAdsContainer. The loaded ad arrives
 * through onNativeAdLoaded, while failures and open and close events arrive through BaseAd's
 * adListener. A successful load is shown at once when a container is set, and a failed load
 * destroys the ad and detaches the container.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.ads.config.AdManager;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.prisario.adv.NativeAdsContainer;
import com.lb.library.LogUtils;

/**
 * 这里只是加载admob的native广告的相关类
 */
public class NativeAdAgent extends BaseAd {

    /**
     * Type code given by the factory, 4 or 8 there; zero falls back to 4 in getType.
     */
    public final int type;// 应有类型
    public AdLoader loader;
    public NativeAdsContainer container;

    public NativeAd nativeAd;

    public NativeAdAgent(Context context, String groupName, int adType, String adId) {
        super(context, groupName, adId);
        type = adType;
    }

    @Override
    public boolean doShow(Activity activity) {
        if (container != null && nativeAd != null) {
            if (LogUtils.debug) {
                Log.v("NativeAdAgent", "showAd succeed!");
            }
            container.setAd(nativeAd);
            return true;
        }
        if (LogUtils.debug) {
            Log.v("NativeAdAgent", "showAd failed!");
        }
        return false;
    }

    @Override
    public int getType() {
        if (type != 0) {
            return type;
        }
        return 4;
    }

    @Override
    public void requestAd(String admobId) {
        // Video starts muted, and the native callback and adListener are both attached to the same
        // loader.
        loader = new AdLoader.Builder(getContext(), admobId).forNativeAd(this::onNativeAdLoaded)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setVideoOptions(new VideoOptions.Builder()
                                .setStartMuted(true).build()).build())
                .withAdListener(adListener).build();
        loader.loadAd(AdManager.createAdRequest());
        if (LogUtils.debug) {
            Log.v("NativeAdAgent", "loadAdByOrder:" + toString());
        }
    }

    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // Stored before notifyLoaded so that a listener or the following show can find it; show
        // succeeds only if the load moved the state to loaded.
        this.nativeAd = nativeAd;
        this.notifyLoaded(true);
        if (container != null) {
            this.show();
        }
    }

    @Override
    public void notifyLoaded(boolean succeed) {
        super.notifyLoaded(succeed);
        if (!succeed) {
            destroyAd();
        }
    }

    @Override
    public void onRelease() {
        // On close the container loads its next ad; release is not called here.
        if (container != null) {
            container.loadNextAd();
        }
    }

    @Override
    public void destroyAd() {
        // Clears the container's views and destroys the NativeAd; after this, doShow returns
        // false.
        if (container != null) {
            container.removeAllViews();
            this.container = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    public void setContainer(NativeAdsContainer container) {
        this.container = container;
    }
}
