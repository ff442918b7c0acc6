/*
 * Builds an exit view that shows a gift card and, when one is available, a native ad fetched from
 * AdvManager under the given group name. onCreateView inflates the layout, fills the card from the
 * GiftEntity and appends the ad view, keeping references to the card and to the ad's inner layout.
 * getContentView then hides or shows both with the simple flag. Tapping the card opens the gift
 * through AppWallManager.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvManager;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.appwall.GiftEntity;
import com.lb.library.ViewUtils;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.image.ImageLoader;

public class ExitAdmobWithGiftLayout extends BaseAdLayout implements View.OnClickListener {
    private ViewGroup mGiftContainerView;
    private AdmobNativeLayout mPosterView;
    private final GiftEntity mGiftEntity;
    /**
     * Group name passed to AdvManager when the native ad is requested.
     */
    private String mNativeGroupName;

    public ExitAdmobWithGiftLayout(Context context, String nativeGroupName, GiftEntity giftEntity) {
        super(context);
        this.mNativeGroupName = nativeGroupName;
        this.mGiftEntity = giftEntity;
    }


    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, boolean simple) {
        View view = inflater.inflate(AdvLayoutIds.exit_admob_with_gift, null);
        mGiftContainerView = view.findViewById(AdConstants.exit_gift_container);
        // Only the card container gets the listener, so a tap anywhere inside the card opens the
        // gift.
        mGiftContainerView.setOnClickListener(this);
        ImageView iconView = mGiftContainerView.findViewById(AdConstants.exit_gift_icon);
        TextView titleView = mGiftContainerView.findViewById(AdConstants.exit_gift_title);
        TextView descriptionView = mGiftContainerView.findViewById(AdConstants.exit_gift_details);
        ImageLoader.display(iconView, mGiftEntity.getIconUrl());
        titleView.setText(mGiftEntity.getTitle());
        descriptionView.setText(mGiftEntity.getDescription());
        // A null result leaves the ad container empty and mPosterView null.
        View adView = AdvManager.getInstance().getNativeAd(mNativeGroupName, "exit_native_ad", AdvLayoutIds.exit_native_ad);
        if (adView != null) {
            mPosterView = adView.findViewById(AdConstants.admob_native_layout);
            LinearLayout adContainerView = view.findViewById(AdConstants.exit_ad_container);
            adContainerView.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public View getContentView(boolean simple) {
        View view = super.getContentView(simple);
        // Both fields stay null until onCreateView has run, and mPosterView also stays null when
        // there was no ad, so each one is checked before use.
        if (mPosterView != null) {
            ViewUtils.setHidden(mPosterView, simple);
        }

        if (mGiftContainerView != null) {
            ViewUtils.setHidden(mGiftContainerView, simple);
        }
        return view;
    }

}
