package com.prisario.adv;

import android.content.Context;
import android.widget.FrameLayout;

import app.ads.BaseAd;
import app.ads.MediumRectangleAdAgent;

/**
 * Holds the ad of one ad group on a screen. When its ad is closed the agent asks for the next
 * one, which takes the old one's place.
 */
public class RectangleAdsContainer extends FrameLayout {
    private final String groupName;
    private BaseAd ad;

    public RectangleAdsContainer(Context context, String groupName) {
        super(context);
        this.groupName = groupName;
    }

    /**
     * Shows the group's next ready ad here; stays empty when none is ready.
     */
    public void loadNextAd() {
        release();
        BaseAd next = AdvManager.getInstance().getAdCache().getAd(groupName, groupName);
        if (next instanceof MediumRectangleAdAgent) {
            ad = next;
            ((MediumRectangleAdAgent) next).setContainer(this);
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
