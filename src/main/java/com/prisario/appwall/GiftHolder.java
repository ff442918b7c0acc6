package com.prisario.appwall;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.appwall.image.ImageLoader;
import com.prisario.photoeditorpro.R;

/**
 * One of the two pages of an AppWallAnimLayout and the gift it shows. The pages get distinct ids
 * by their index, which is how the layout tells the current page from the next one.
 */
final class GiftHolder {
    final AppWallAnimLayout layout;
    final View view;
    GiftEntity entity;
    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mDetails;

    GiftHolder(AppWallAnimLayout layout, View view, int index) {
        this.layout = layout;
        this.view = view;
        view.setId(index == 0 ? R.id.app_wall_page_first : R.id.app_wall_page_second);
        mIcon = view.findViewById(R.id.app_wall_item_icon);
        mName = view.findViewById(R.id.app_wall_item_name);
        mDetails = view.findViewById(R.id.app_wall_item_details);
        // Pages start on the default content until a gift is bound.
        bind(null);
    }

    /**
     * A null gift shows the layout's default icon and texts, and so does icon mode, which keeps
     * the default picture; the gift is still the one a tap opens.
     */
    void bind(GiftEntity gift) {
        entity = gift;
        GiftEntity shown = layout.imageMode == AppWallAnimLayout.IMAGE_MODE_ICON ? null : gift;
        if (mIcon != null) {
            if (shown != null && shown.getIconUrl() != null) {
                ImageLoader.display(mIcon, shown.getIconUrl());
            } else {
                mIcon.setImageDrawable(layout.mDefaultDrawable);
            }
        }
        if (mName != null) {
            mName.setText(shown != null ? shown.getTitle() : layout.mDefaultName);
        }
        if (mDetails != null) {
            mDetails.setText(shown != null ? shown.getDetails() : layout.mDefaultDetails);
        }
    }
}
