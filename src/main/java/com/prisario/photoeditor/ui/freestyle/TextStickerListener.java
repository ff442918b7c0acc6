/*
 * Opens the text editor when an existing text sticker is clicked. It shows the edit layout,
 * focuses the field, tags it with the sticker and preloads its text, then posts the keyboard
 * request.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.TextSticker;

import photo.editor.photofilter.photocollage.R;

final class TextStickerListener extends StickerOperationListener {
    final FreestyleTextStickerView view;

    TextStickerListener(FreestyleTextStickerView view) {
        this.view = view;
    }

    @Override
    public void onStickerClicked(Sticker sticker, boolean addOrDelete) {
        // Other sticker types and clicks flagged addOrDelete are ignored.
        if (sticker instanceof TextSticker && !addOrDelete) {
            view.mEditTextLayout.setVisibility(View.VISIBLE);
            view.mEditText.requestFocus();
            view.mEditText.setTag(sticker);
            // isSetText stays true while the text is loaded into the field, which marks the change
            // as made by code.
            view.isSetText = true;
            String text = ((TextSticker) sticker).getText();
            // The hint text is not copied into the editor.
            if (!view.mActivity.getString(R.string.photoeditor_sticker_text_hint1).equals(text) && !TextUtils.isEmpty(text)) {
                view.mEditText.setText(text);
                // Moves the cursor to the end, so for "Hello" the selection is 5.
                view.mEditText.setSelection(text.length());
            }
            view.isSetText = false;
            InputMethodManager inputMethodManager = (InputMethodManager) view.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Posting places the keyboard request on the UI queue after the focus and visibility
            // changes above.
            view.mEditText.post(new ShowSoftInputRunnable(this, inputMethodManager));
        }
    }
}
