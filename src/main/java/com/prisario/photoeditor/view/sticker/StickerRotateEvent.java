package com.prisario.photoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * The zoom/rotate handle: dragging it scales and turns the selected sticker about its centre.
 */
public class StickerRotateEvent implements StickerIconEvent {
    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
    }
}
