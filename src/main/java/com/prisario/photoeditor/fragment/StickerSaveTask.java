/*
 * Renders the sticker view into a bitmap at the edit bitmap's resolution on a worker thread, then
 * posts the result to StickerSaveCallback on the UI thread.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class StickerSaveTask implements Runnable {
    final StickerFragment fragment;

    StickerSaveTask(StickerFragment stickerFragment) {
        this.fragment = stickerFragment;
    }

    @Override
    public final void run() {
        // View pixels map to bitmap pixels: a 2000×1500 bitmap in a 1000×750 view gives 2 on both
        // axes.
        float scaleX =
                (float) this.fragment.mCurrentBitmap.getWidth() /
                        (float) this.fragment.mStickerView.getWidth();
        float scaleY = (float) this.fragment.mCurrentBitmap.getHeight() /
                (float) this.fragment.mStickerView.getHeight();
        Bitmap bitmap = this.fragment.mStickerView
                .createBitmap(scaleX, scaleY, this.fragment.mCurrentBitmap.getHeight(),
                        this.fragment.mCurrentBitmap.getWidth());
        this.fragment.mActivity.runOnUiThread(new StickerSaveCallback(this, bitmap));
    }
}
