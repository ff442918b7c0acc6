/*
 * Builds an exit card for a gift with icon, title, details and an optional poster image.
 * onCreateView fills the text and the icon and makes each part of the card open the gift when
 * tapped. getContentView decides on each call whether the poster and the details line show, based
 * on the simple flag and on whether the poster bitmap can be loaded.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.appwall.GiftEntity;
import com.lfj.common.view.square.SquareImageView;
import com.lb.library.ViewUtils;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.image.ImageLoader;

public class ExitGiftLayout extends BaseAdLayout implements View.OnClickListener {
    private SquareImageView mPosterView;
    private TextView mDetailsView;
    private final GiftEntity mGiftEntity;

    public ExitGiftLayout(Context context, GiftEntity giftEntity) {
        super(context);
        this.mGiftEntity = giftEntity;
    }

    // Shows the gift poster only in the full layout and when its bitmap is available
    private boolean fillPosterView(SquareImageView posterView, boolean simple) {
        if (!simple) {
            Bitmap posterBitmap;
            // The checks short-circuit, so loadBitmap runs only when a poster URL exists and
            // hasPoster is true; a null bitmap or one with zero width counts as no poster.
            if (mGiftEntity.getPosterUrl() != null && mGiftEntity.hasPoster() && (posterBitmap = ImageLoader.loadBitmap(mGiftEntity.getPosterUrl())) != null && posterBitmap.getWidth() > 0) {
                posterView.setImageBitmap(posterBitmap);
                // The poster view is given a ratio of 0.569 through setRatio.
                posterView.setRatio(0.569f);
                // The poster becomes a tap target only when a bitmap was set.
                posterView.setOnClickListener(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, boolean simple) {
        View view = inflater.inflate(AdvLayoutIds.exit_gift, null);
        mPosterView = view.findViewById(AdConstants.exit_gift_poster);
        ImageView iconView = view.findViewById(AdConstants.exit_gift_icon);
        TextView titleView = view.findViewById(AdConstants.exit_gift_title);
        mDetailsView = view.findViewById(AdConstants.exit_gift_details);
        ImageLoader.display(iconView, mGiftEntity.getIconUrl());
        titleView.setText(mGiftEntity.getTitle());
        mDetailsView.setText(mGiftEntity.getDescription());
        // The icon, title, details, info area and button share one listener, so a tap on any of
        // them opens the gift.
        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        mDetailsView.setOnClickListener(this);
        view.findViewById(AdConstants.exit_gift_info).setOnClickListener(this);
        view.findViewById(AdConstants.exit_gift_button).setOnClickListener(this);
        return view;
    }

    @Override
    public View getContentView(boolean simple) {
        View contentView = super.getContentView(simple);
        // GONE rather than INVISIBLE, so a simple call or a missing bitmap leaves no empty space
        // where the poster would be.
        if (!fillPosterView(mPosterView, simple)) {
            mPosterView.setVisibility(View.GONE);
        }

        if (mDetailsView != null) {
            // The details line is hidden by the simple flag on each call.
            ViewUtils.setHidden(mDetailsView, simple);
        }
        return contentView;
    }
}
