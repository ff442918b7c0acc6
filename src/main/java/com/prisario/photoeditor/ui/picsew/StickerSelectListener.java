/*
 * Opens the text editor when a text sticker is newly selected. It shows the edit layout, focuses
 * the edit text, and tags it with the sticker so the sticker can be found later. It copies the
 * sticker's text in unless that is the default hint or empty, then posts a keyboard request.
 */
package com.prisario.photoeditor.ui.picsew;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.TextSticker;

import photo.editor.photofilter.photocollage.R;

final class StickerSelectListener extends StickerOperationListener {
    final PicsewTextStickerView view;

    StickerSelectListener(PicsewTextStickerView view) {
        this.view = view;
    }

    @Override
    public final void onStickerSelected(Sticker sticker, boolean reSelect) {
        // Reselecting a sticker or picking a non-text sticker leaves the editor unchanged.
        if (sticker instanceof TextSticker && !reSelect) {
            view.mEditTextLayout.setVisibility(View.VISIBLE);
            view.mEditText.requestFocus();
            view.mEditText.setTag(sticker);
            // isSetText is true only while the text is filled in by code here, and is cleared
            // right after.
            view.isSetText = true;
            String content = ((TextSticker) sticker).getText();
            // Hint or empty text is not copied, so the field keeps whatever it held before.
            if (!view.mActivity.getString(R.string.photoeditor_sticker_text_hint1).equals(content) && !TextUtils.isEmpty(content)) {
                view.mEditText.setText(content);
                // Puts the cursor at the end of the copied text.
                view.mEditText.setSelection(content.length());
            }
            view.isSetText = false;
            final InputMethodManager inputManager = (InputMethodManager) view.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Posting defers the keyboard request to a later turn of the UI queue instead of
            // running it inside the selection callback.
            view.mEditText.post(new ShowKeyboardTask(this, inputManager));
        }
    }
}
