package com.prisario.photoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * The delete handle: releasing it removes the selected sticker.
 */
public class StickerDeleteEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
