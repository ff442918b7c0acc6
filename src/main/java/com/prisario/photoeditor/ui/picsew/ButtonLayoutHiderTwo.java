package com.prisario.photoeditor.ui.picsew;

import android.view.View;

/**
 * Task that hides the button layout; INVISIBLE keeps its space in the layout.
 */
final class ButtonLayoutHiderTwo implements Runnable {
    final PicsewTextStickerView stickerView;

    ButtonLayoutHiderTwo(PicsewTextStickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public final void run() {
        stickerView.btnLayout.setVisibility(View.INVISIBLE);
    }

}
