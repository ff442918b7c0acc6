/*
 * Reacts to the soft keyboard. Showing it hides the activity's shuffle button. Hiding it restores
 * the button and, if the edit box is on screen, hides the box and clears its text.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;

import com.prisario.photoeditor.utils.SoftKeyboardCallback;

import photo.editor.photofilter.photocollage.R;

final class TextStickerVisibilityCallback implements SoftKeyboardCallback {
    final GridCollageTextStickerView textStickerView;

    TextStickerVisibilityCallback(GridCollageTextStickerView textStickerView) {
        this.textStickerView = textStickerView;
    }

    @Override
    public final void onKeyboardShow() {
        this.textStickerView.mActivity.findViewById(R.id.shuffle_btn).setVisibility(View.GONE);
    }

    @Override
    public final void onKeyboardHide() {
        // isShown is true only when the box and all of its ancestors are visible, so a hidden
        // panel skips the reset.
        if (this.textStickerView.mEditTextLayout.isShown()) {
            this.textStickerView.mEditTextLayout.setVisibility(View.INVISIBLE);
            // The flag brackets the clear, as in the selection listener, so the empty text is
            // marked as set by code.
            this.textStickerView.isSetText = true;
            this.textStickerView.mEditText.setText("");
            this.textStickerView.isSetText = false;
        }

        this.textStickerView.mActivity.findViewById(R.id.shuffle_btn).setVisibility(View.VISIBLE);
    }
}
