/*
 * Touch handler that deletes the view's current sticker when the finger lifts; press and move do
 * nothing, so deletion happens only on release.
 */
package com.prisario.photoeditor.myview.freestyle;

import android.view.MotionEvent;

public final class DeleteStickerListener implements StickerTouchListener {

    @Override
    public void onActionDown(FreeStyleView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(FreeStyleView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(FreeStyleView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
