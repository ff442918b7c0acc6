/*
 * Banner agent fixed to the medium rectangle size, with type 3 and its own container hook on
 * close.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.prisario.adv.RectangleAdsContainer;

/**
 * 300 * 250 medium矩形广告代理类
 */
public class MediumRectangleAdAgent extends BannerAdAgent {

    public MediumRectangleAdAgent(Context context, String groupName, String admobId) {
        super(context, groupName, admobId);
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public AdSize getAdSize() {
        return AdSize.MEDIUM_RECTANGLE;
    }

    @Override
    public void onRelease() {
        // Only a RectangleAdsContainer host is asked for the next ad; as in the banner agent, no
        // release happens here.
        if (container instanceof RectangleAdsContainer) {
            ((RectangleAdsContainer) container).loadNextAd();
        }
    }
}
