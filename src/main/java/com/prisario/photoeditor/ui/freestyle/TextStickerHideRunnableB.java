/*
 * Runnable that sets the text sticker's button layout to INVISIBLE when it runs; the hidden layout
 * still keeps its space.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

final class TextStickerHideRunnableB implements Runnable {
    final FreestyleTextStickerView textSticker;

    TextStickerHideRunnableB(FreestyleTextStickerView textSticker) {
        this.textSticker = textSticker;
    }

    @Override
    public final void run() {
        textSticker.btnLayout.setVisibility(View.INVISIBLE);
    }
}
