/*
 * Bottom sheet callback for the sewing screen. Showing the sheet turns off drag reordering and
 * sets mBottomState to 2; hiding it turns dragging back on and resets the state to 0.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.ui.picsew.BottomSheetCallback;
import com.prisario.photoeditor.utils.ItemTouchCallback;

final class PicsewPanelListener implements BottomSheetCallback {
    final PicsewActivity activity;
    final ItemTouchCallback panel;

    PicsewPanelListener(PicsewActivity picsewActivity, ItemTouchCallback itemTouchCallback) {
        this.activity = picsewActivity;
        this.panel = itemTouchCallback;
    }

    @Override
    public final void onShowSheet() {
        this.panel.setDragEnabled(false);
        this.activity.mBottomState = 2;
    }

    @Override
    public final void onHideSheet() {
        this.panel.setDragEnabled(true);
        this.activity.mBottomState = 0;
    }
}
