/*
 * Sizes the sticker view to the edit bitmap's aspect ratio inside the frame, then shows the bitmap
 * in the image view beneath it.
 */
package com.prisario.photoeditor.fragment;

import android.view.ViewGroup;

final class StickerSizeAdjuster implements Runnable {
    final StickerSizeListener stickerSizeListener;

    StickerSizeAdjuster(StickerSizeListener stickerSizeListener) {
        this.stickerSizeListener = stickerSizeListener;
    }

    @Override
    public final void run() {
        // Both ratios are height over width.
        float imageRatio =
                (float) this.stickerSizeListener.fragment.mCurrentBitmap.getHeight() /
                        (float) this.stickerSizeListener.fragment.mCurrentBitmap.getWidth();
        int frameWidth = this.stickerSizeListener.fragment.mEditFrameLayout.getWidth();
        float frameHeight = (float) this.stickerSizeListener.fragment.mEditFrameLayout.getHeight();
        float frameRatio = frameHeight / (float) frameWidth;
        ViewGroup.LayoutParams lp =
                this.stickerSizeListener.fragment.mStickerView.getLayoutParams();
        // A bitmap taller than the frame keeps the height and narrows the width, e.g. a 1000×1000
        // frame with a 1000×2000 bitmap (ratio 2) gives width 1000/2 = 500; a wider one keeps the
        // width and lowers the height; equal ratios leave the params as they are.
        if (imageRatio > frameRatio) {
            lp.width = (int) (frameHeight / imageRatio);
        } else if (imageRatio < frameRatio) {
            lp.height = (int) ((float) frameWidth * imageRatio);
        }

        // Setting the params again is what makes the view relayout at the new size.
        this.stickerSizeListener.fragment.mStickerView.setLayoutParams(lp);
        this.stickerSizeListener.imageView
                .setImageBitmap(this.stickerSizeListener.fragment.mCurrentBitmap);
    }
}
