package com.prisario.photoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * What a StickerView reports of the user's work on its stickers; each screen overrides what it
 * needs.
 */
public abstract class StickerOperationListener {
    /**
     * A touch, or addSticker, made this sticker the selected one.
     */
    public void onStickerSelected(Sticker sticker) {
    }

    /**
     * A tap (no move) on this sticker; changed tells whether the tap selected it just now or it
     * was already the selected one.
     */
    public void onStickerSelected(Sticker sticker, boolean changed) {
    }

    /**
     * A touch on the blank area dropped the selection of this sticker.
     */
    public void onStickerDeselected(Sticker sticker) {
    }

    /**
     * A touch went down on this sticker, selected before or not.
     */
    public void onStickerTouched(Sticker sticker) {
    }

    public void onStickerDoubleTapped(Sticker sticker) {
    }

    public void onStickerDeleted(Sticker sticker) {
    }

    /**
     * A touch went down on no sticker and no handle.
     */
    public void onBlankTouched(MotionEvent event) {
    }
}
