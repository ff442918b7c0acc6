/*
 * Soft keyboard callback for the sticker text editor that hides the edit-text layout and empties
 * its text when the keyboard closes while that layout is on screen.
 */
package com.prisario.photoeditor.ui.picsew;

import android.view.View;

import com.prisario.photoeditor.utils.SoftKeyboardCallback;

final class EditViewListener implements SoftKeyboardCallback {
    final PicsewTextStickerView stickerView;

    EditViewListener(PicsewTextStickerView stickerView) {
        this.stickerView = stickerView;
    }

    @Override
    public final void onKeyboardShow() {
    }

    @Override
    public final void onKeyboardHide() {
        if (stickerView.mEditTextLayout.isShown()) {
            stickerView.mEditTextLayout.setVisibility(View.INVISIBLE);
            // isSetText is true only while the empty text is set, and is reset straight after.
            stickerView.isSetText = true;
            stickerView.mEditText.setText("");
            stickerView.isSetText = false;
        }
    }

}
