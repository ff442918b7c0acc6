/*
 * Frame size listener that posts StickerSizeAdjuster to the sticker view, so the resize runs on a
 * later pass of the UI thread instead of inside the size-change callback.
 */
package com.prisario.photoeditor.fragment;

import android.widget.ImageView;

import com.prisario.photoeditor.myview.StickerLayoutListener;

final class StickerSizeListener implements StickerLayoutListener {
    final StickerFragment fragment;
    final ImageView imageView;

    StickerSizeListener(StickerFragment stickerFragment, ImageView imageView) {
        this.fragment = stickerFragment;
        this.imageView = imageView;
    }

    @Override
    public final void onViewSizeChanged() {
        this.fragment.mStickerView.post(new StickerSizeAdjuster(this));
    }
}
