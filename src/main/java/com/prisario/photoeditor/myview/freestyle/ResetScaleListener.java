/*
 * Touch handler for a scaling control: pressing resets the current sticker's scale, and each
 * following move zooms and rotates that sticker according to the event.
 */
package com.prisario.photoeditor.myview.freestyle;

import android.view.MotionEvent;

public final class ResetScaleListener implements StickerTouchListener {

    @Override
    public void onActionDown(FreeStyleView stickerView, MotionEvent event) {
        stickerView.resetStickerScale();
    }

    @Override
    public void onActionMove(FreeStyleView stickerView, MotionEvent event) {
        stickerView.zoomAndRotateCurrentSticker(event);
    }

    @Override
    public void onActionUp(FreeStyleView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener();
            stickerView.getCurrentSticker();
        }
    }
}
