/*
 * Holds an owner and a set of layout params; when run, it sets those params on the owner's
 * mStickerView.
 */
package com.prisario.photoeditor.myview;

import android.widget.FrameLayout;

/**
 * Gives the list's sticker overlay the list's new size.
 */
final class StickerLayoutRunnable implements Runnable {
    final PicRecyclerView owner;
    final FrameLayout.LayoutParams params;

    StickerLayoutRunnable(PicRecyclerView owner, FrameLayout.LayoutParams params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        owner.mStickerView.setLayoutParams(params);
    }
}
