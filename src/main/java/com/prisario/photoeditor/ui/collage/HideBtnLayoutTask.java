/*
 * Runnable that hides the text-sticker view's button layout with INVISIBLE, so the layout still
 * keeps its space.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;

final class HideBtnLayoutTask implements Runnable {
    final GridCollageTextStickerView textStickerView;

    HideBtnLayoutTask(GridCollageTextStickerView textStickerView) {
        this.textStickerView = textStickerView;
    }

    @Override
    public final void run() {
        this.textStickerView.btnLayout.setVisibility(View.INVISIBLE);
    }
}
