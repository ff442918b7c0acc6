/*
 * Responds to a bottom panel on the sewing screen. While it is shown, the title button is hidden,
 * drag reordering is off and mBottomState is 3. On hide, both are restored, the state goes back to
 * 0 and the adapter's selection is cleared.
 */
package com.prisario.photoeditor.activity;

import android.view.View;

import com.prisario.photoeditor.ui.picsew.SheetVisibilityListener;
import com.prisario.photoeditor.utils.ItemTouchCallback;

final class PicsewBottomPanelListener implements SheetVisibilityListener {
    final PicsewActivity activity;
    final ItemTouchCallback panel;

    PicsewBottomPanelListener(PicsewActivity picsewActivity, ItemTouchCallback itemTouchCallback) {
        this.activity = picsewActivity;
        this.panel = itemTouchCallback;
    }

    @Override
    public final void onShow() {
        this.activity.mTitleBtn.setVisibility(View.INVISIBLE);
        this.panel.setDragEnabled(false);
        this.activity.mBottomState = 3;
    }

    @Override
    public final void onHide() {
        this.activity.mTitleBtn.setVisibility(View.VISIBLE);
        this.panel.setDragEnabled(true);
        this.activity.mBottomState = 0;
        // The old position is read before resetting to -1, so that row can be rebound with payload
        // 1.
        int selectedPosition = this.activity.mPicSewAdapter.getSelectedPosition();
        this.activity.mPicSewAdapter.setSelectedPosition(-1);
        this.activity.mPicSewAdapter.notifyItemChanged(selectedPosition, 1);
    }
}
