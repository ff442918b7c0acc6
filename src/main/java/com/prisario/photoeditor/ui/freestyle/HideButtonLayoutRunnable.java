/*
 * When run, makes the text sticker view's button layout invisible while it still keeps its space
 * in the layout.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

final class HideButtonLayoutRunnable implements Runnable {
    final FreestyleTextStickerView view;

    HideButtonLayoutRunnable(FreestyleTextStickerView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.btnLayout.setVisibility(View.INVISIBLE);
    }
}
