package com.prisario.adv;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.BaseAd;
import app.ads.NativeAdAgent;

/**
 * Holds the native ad of one ad group on a screen, laid out with the given layout. When its ad
 * is closed the agent asks for the next one, which takes the old one's place.
 */
public class NativeAdsContainer extends FrameLayout {
    private final String groupName;
    private final String placement;
    private final int layoutId;
    private BaseAd ad;

    public NativeAdsContainer(Context context, String groupName, String placement, int layoutId) {
        super(context);
        this.groupName = groupName;
        this.placement = placement;
        this.layoutId = layoutId;
    }

    /**
     * Lays the ad out in this container: its headline and action in the layout's views of those
     * ids, registered with the ad's view.
     */
    public void setAd(NativeAd nativeAd) {
        removeAllViews();
        NativeAdView adView = new NativeAdView(getContext());
        LayoutInflater.from(getContext()).inflate(layoutId, adView, true);
        TextView headline = adView.findViewById(AdConstants.headlineText);
        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);
        TextView action = adView.findViewById(AdConstants.actionButton);
        action.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(action);
        adView.setNativeAd(nativeAd);
        addView(adView);
    }

    /**
     * Shows the group's next ready ad here; stays empty when none is ready.
     */
    public void loadNextAd() {
        release();
        BaseAd next = AdvManager.getInstance().getAdCache().getAd(groupName, placement);
        if (next instanceof NativeAdAgent) {
            ad = next;
            ((NativeAdAgent) next).setContainer(this);
            next.show();
        }
    }

    /**
     * Lets go of the ad shown here and empties the container.
     */
    public void release() {
        if (ad != null) {
            ad.release();
            ad = null;
        }
        removeAllViews();
    }
}
