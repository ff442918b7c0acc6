/*
 * Keeps the single-photo edit menu in step with sticker gestures on the free-style view. Deleting
 * or moving a sticker hides the menu, and touching one opens the single-photo editor when a
 * sticker is selected. Each callback does nothing while mSinglePhotoEditView is null.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;

final class FreeStyleStickerListener extends StickerOperationListener {
    final FreeStyleActivity activity;

    FreeStyleStickerListener(FreeStyleActivity freeStyleActivity) {
        this.activity = freeStyleActivity;
    }

    @Override // com.prisario.photoeditor.view.sticker.StickerOperationListener
    public final void onStickerDeleted() {
        if (this.activity.mSinglePhotoEditView != null) {
            this.activity.mSinglePhotoEditView.hideMenu(false);
        }
    }

    @Override // com.prisario.photoeditor.view.sticker.StickerOperationListener
    public final void onStickerTouched(Sticker sticker, boolean clicked) {
        if (this.activity.mSinglePhotoEditView != null) {
            if (this.activity.mSinglePhotoEditView.isWholeShow()) {
                // With the editor fully shown, a drag or a touch with no selected sticker hides
                // the menu, and a click on a selected sticker opens the editor again.
                if (!clicked || this.activity.mFreeStyleView.getCurrentSticker() == null) {
                    this.activity.mSinglePhotoEditView.hideMenu(false);
                } else {
                    this.activity.showSinglePhotoEdit();
                }
            } else if (this.activity.mFreeStyleView.getCurrentSticker() != null) {
                this.activity.showSinglePhotoEdit();
            }
        }
    }

    @Override // com.prisario.photoeditor.view.sticker.StickerOperationListener
    public final void onStickerMoved() {
        if (this.activity.mSinglePhotoEditView != null) {
            this.activity.mSinglePhotoEditView.hideMenu(false);
        }
    }
}
