package com.prisario.photoeditor.view.sticker;

import android.view.MotionEvent;

/**
 * What a StickerIcon does with the touch that starts on it.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
