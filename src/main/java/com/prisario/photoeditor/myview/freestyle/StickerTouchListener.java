/*
 * Callbacks for press, drag and release of a touch on a sticker, each receiving the view and the
 * event.
 */
package com.prisario.photoeditor.myview.freestyle;

import android.view.MotionEvent;

public interface StickerTouchListener {

    void onActionDown(FreeStyleView stickerView, MotionEvent event);

    void onActionMove(FreeStyleView stickerView, MotionEvent event);

    void onActionUp(FreeStyleView stickerView, MotionEvent event);

}
