/*
 * Runnable that, when run, asks the text sticker view for a new colored text sticker and adds it
 * to the sticker view.
 */
package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.view.sticker.StickerView;

final class AddTextStickerRunnable implements Runnable {
    final FreestyleTextStickerView view;
    final StickerView stickerView;

    AddTextStickerRunnable(FreestyleTextStickerView view, StickerView stickerView) {
        this.view = view;
        this.stickerView = stickerView;
    }

    @Override
    public final void run() {
        stickerView.addSticker(view.createTextStickerWithColor());
    }
}
