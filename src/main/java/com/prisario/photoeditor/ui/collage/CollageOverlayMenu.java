package com.prisario.photoeditor.ui.collage;

import android.view.ViewGroup;
import android.view.View;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import res.R;

/**
 * The panel under the collage while an overlay photo (a bitmap sticker) is selected: its
 * adjustments (CollageOverlayAdjustPager) with their slider row. Back and a tap beside it close it.
 */
public class CollageOverlayMenu {
    private final CollageActivity mActivity;
    private final StickerView stickerView;
    private final ViewGroup container;
    private CollageOverlayAdjustPager adjustPager;

    public CollageOverlayMenu(CollageActivity activity, StickerView stickerView) {
        this.mActivity = activity;
        this.stickerView = stickerView;
        this.container = activity.findViewById(R.id.overlay_menu_layout);
    }

    public boolean isShow() {
        return container.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows the adjustments of the selected overlay, or hides the panel.
     */
    public void show(boolean show) {
        if (show) {
            if (adjustPager == null) {
                adjustPager = new CollageOverlayAdjustPager(mActivity, stickerView);
                adjustPager.attachToParent(container);
            }
            adjustPager.refreshData();
            container.setVisibility(View.VISIBLE);
            adjustPager.showSeekBarLayout(true);
        } else if (isShow()) {
            container.setVisibility(View.GONE);
            adjustPager.showSeekBarLayout(false);
        }
    }

    public boolean onBackPressed() {
        if (isShow()) {
            show(false);
            return true;
        }
        return false;
    }
}
