/*
 * Responds to the free-style panel. Showing it hides the action bar; hiding it brings the action
 * bar back, clears the handled sticker and redraws the view.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.ui.freestyle.FreestyleViewCallback;

final class FreeStyleViewListener implements FreestyleViewCallback {
    final FreeStyleActivity activity;

    FreeStyleViewListener(FreeStyleActivity freeStyleActivity) {
        this.activity = freeStyleActivity;
    }

    @Override // com.prisario.photoeditor.ui.freestyle.FreestyleViewCallback
    public final void onShow() {
        this.activity.hideActionBar();
    }

    @Override // com.prisario.photoeditor.ui.freestyle.FreestyleViewCallback
    public final void onHide() {
        this.activity.showActionBar();
        // Clearing the handling sticker and then invalidating makes the view redraw with no
        // sticker selected.
        this.activity.mFreeStyleView.setHandlingSticker(null);
        this.activity.mFreeStyleView.invalidate();
    }
}
