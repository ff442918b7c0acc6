/*
 * Closes the text editor when the keyboard hides, and takes no action when it shows.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;

import com.prisario.photoeditor.utils.SoftKeyboardCallback;

final class TextStickerEditCallback implements SoftKeyboardCallback {
    final FreestyleTextStickerView view;

    TextStickerEditCallback(FreestyleTextStickerView view) {
        this.view = view;
    }

    @Override
    public void onKeyboardShow() {
    }

    @Override
    public void onKeyboardHide() {
        if (view.mEditTextLayout.isShown()) {
            view.mEditTextLayout.setVisibility(View.INVISIBLE);
            // isSetText is true only while the field is cleared here, which marks the change as
            // made by code.
            view.isSetText = true;
            view.mEditText.setText("");
            view.isSetText = false;
        }
    }
}
