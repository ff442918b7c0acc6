/*
 * Hosts a banner ad container and a placeholder space from one inflated layout, choosing the ad
 * label, minimum height and whether to keep the placeholder from the hosting activity or, for
 * other contexts, from XML attributes. The container reports its height back through
 * onViewSizeChanged, which toggles the placeholder. The group's own size changes go to an optional
 * outside listener. Visibility is forced to GONE whenever the container disallows banner ads.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.MosaicActivity;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.manager.PhotoEditorManager;
import com.lb.library.DensityUtils;

import callback.ViewSizeChangeListener;

import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StyleableIds;
import app.resources.ViewIds;

public class BannerAdsViewGroup extends FrameLayout implements ViewSizeChangeListener {
    private final ViewGroup bannerAdsSpace;
    private final BannerAdsContainer bannerAdsContainer;
    /**
     * Optional receiver of this group's own size changes; null means they are not forwarded.
     */
    private ViewSizeChangeListener mOnViewSizeChangeListener;

    public BannerAdsViewGroup(Context context) {
        this(context, null);
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener listener) {
        mOnViewSizeChangeListener = listener;
    }

    public BannerAdsViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.bannerAdsLayout, this);
        bannerAdsSpace = findViewById(ViewIds.bannerAdsSpace);
        bannerAdsContainer = findViewById(ViewIds.bannerAdsContainer);
        // Registers this group so the container's height changes reach onViewSizeChanged below.
        bannerAdsContainer.setOnViewSizeChangeListener(this);
        // For the listed editor activities the minimum height is 24 dp when banner ads are enabled
        // and 0 otherwise; the fallback branch replaces it.
        int minHeight = DensityUtils.dpToPx(context, PhotoEditorManager.bannerAdsEnabled ? 24.0F : 0.0F);
        String label = null;
        boolean keepSpace = false;
        if (context instanceof PhotoEditorActivity) {
            label = "banner_photo_edit";
        } else if (context instanceof CollageActivity) {
            label = "banner_collage";
        } else if (context instanceof FreestyleActivity) {
            label = "banner_freestyle";
        } else if (context instanceof StitchActivity) {
            label = "banner_stitch";
        } else if (context instanceof MultiFitActivity) {
            label = "banner_multi_fit";
        } else if (context instanceof TemplateActivity) {
            label = "banner_template";
        } else if (context instanceof MosaicActivity) {
            label = "banner_mosaic";
        } else {
            // Any other context reads the label and keep-space flag from XML, with keep-space
            // defaulting to false, and keeps whatever minimum height the view already has.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleableBannerAds);
            label = a.getString(StyleableIds.bannerAdLabelAttr);
            keepSpace = a.getBoolean(StyleableIds.bannerAdsKeepSpaceAttr, false);
            a.recycle();
            minHeight = getMinimumHeight();
        }
        if (label != null) {
            bannerAdsContainer.setAdLabel(label);
        }
        // keepSpace is only true when XML sets it, so inside the listed activities the
        // placeholder's children are always removed.
        if (!keepSpace) {
            bannerAdsSpace.removeAllViews();
        }
        setMinimumHeight(minHeight);
        // Goes through the override below, so the group ends up GONE if the container disallows
        // banners.
        setVisibility(VISIBLE);
        setBackgroundColor(a_2.getColor(context, ColorIds.bannerBackground));
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnViewSizeChangeListener != null) {
            mOnViewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }

    @Override
    public void onViewSizeChanged(int width, int height) {
        // With a zero minimum height the placeholder is left untouched; otherwise it is visible
        // only while the container's height is 0.
        if (getMinimumHeight() > 0) {
            bannerAdsSpace.setVisibility(height == 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility request, the constructor's included, becomes GONE while the container
        // disallows banner ads.
        super.setVisibility(!bannerAdsContainer.isBannerAdAllowed() ? GONE : visibility);
    }
}
