package com.prisario.photoeditor.ui.picsew;

import android.view.View;

/**
 * Task that hides the button layout; INVISIBLE keeps its space in the layout.
 */
final class ButtonLayoutHiderThree implements Runnable {
    final PicsewTextStickerView stickerView;

    ButtonLayoutHiderThree(PicsewTextStickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public final void run() {
        stickerView.btnLayout.setVisibility(View.INVISIBLE);
    }

}
