/*
 * Builds a single tappable exit card for one gift: onCreateView fills the icon, title and details
 * from the GiftEntity, and a tap opens the gift through AppWallManager.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdConstants;
import com.prisario.adv.AdvLayoutIds;
import com.prisario.appwall.GiftEntity;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.image.ImageLoader;

public class ExitAppGiftLayout extends BaseAdLayout implements View.OnClickListener {
    private final GiftEntity mGiftEntity;

    public ExitAppGiftLayout(Context context, GiftEntity giftEntity) {
        super(context);
        this.mGiftEntity = giftEntity;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, boolean simple) {
        View view = inflater.inflate(AdvLayoutIds.exit_app_gift, null);
        ImageView iconView = view.findViewById(AdConstants.exit_app_gift_icon);
        TextView titleView = view.findViewById(AdConstants.exit_app_gift_title);
        TextView descriptionView = view.findViewById(AdConstants.exit_app_gift_details);
        ImageLoader.display(iconView, mGiftEntity.getIconUrl());
        titleView.setText(mGiftEntity.getTitle());
        // The text comes from getDetails, while the other exit layouts use getDescription.
        descriptionView.setText(mGiftEntity.getDetails());
        // The listener sits on the root view, so the whole card is one tap target.
        view.setOnClickListener(this);
        return view;
    }

}
