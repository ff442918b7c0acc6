/*
 * UI-thread end of a sticker save: clears the busy state the OK click set, hands the rendered
 * bitmap to the activity and closes this screen.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class StickerSaveCallback implements Runnable {
    final Bitmap bitmap;
    final StickerSaveTask task;

    StickerSaveCallback(StickerSaveTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        this.task.fragment.mActivity.processing(false);
        this.task.fragment.mActivity.onBitmapChanged(this.bitmap);
        this.task.fragment.mActivity.onBackPressed();
    }
}
