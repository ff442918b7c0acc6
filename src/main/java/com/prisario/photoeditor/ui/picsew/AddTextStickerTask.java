/*
 * Runnable that asks the text sticker view to build a text sticker with a color and adds it to the
 * sticker view, so the addition can be posted to run later.
 */
package com.prisario.photoeditor.ui.picsew;

import com.prisario.photoeditor.view.sticker.StickerView;

final class AddTextStickerTask implements Runnable {
    final PicsewTextStickerView view;
    final StickerView stickerView;

    AddTextStickerTask(PicsewTextStickerView picsewTextStickerView, StickerView stickerView) {
        this.view = picsewTextStickerView;
        this.stickerView = stickerView;
    }

    @Override
    public final void run() {
        stickerView.addSticker(view.createTextStickerWithColor());
    }
}
