/*
 * Runnable that asks the grid text-sticker view to build a new colored text sticker and adds it to
 * the sticker view it was given.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.view.sticker.StickerView;

final class AddTextStickerTask implements Runnable {
    final GridCollageTextStickerView gridView;
    final StickerView stickerView;

    AddTextStickerTask(GridCollageTextStickerView gridView, StickerView stickerView) {
        this.gridView = gridView;
        this.stickerView = stickerView;
    }

    @Override
    public final void run() {
        this.stickerView.addSticker(this.gridView.createTextStickerWithColor());
    }
}
