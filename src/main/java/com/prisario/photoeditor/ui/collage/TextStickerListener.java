/*
 * Sticker listener for the grid text-sticker view. When a text sticker is selected with changed
 * false, it shows the edit box, focuses it and tags it with the sticker. It copies the sticker's
 * text into the box unless that text is empty or the default hint, then posts a task to bring up
 * the keyboard.
 */
package com.prisario.photoeditor.ui.collage;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.content.Context;

import com.prisario.photoeditor.view.sticker.Sticker;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.TextSticker;

import photo.editor.photofilter.photocollage.R;

final class TextStickerListener extends StickerOperationListener {
    final GridCollageTextStickerView textStickerView;

    TextStickerListener(GridCollageTextStickerView textStickerView) {
        this.textStickerView = textStickerView;
    }

    @Override
    public final void onStickerSelected(Sticker sticker, boolean changed) {
        // When changed is true, or the sticker is not a TextSticker, nothing happens.
        if (sticker instanceof TextSticker && !changed) {
            this.textStickerView.mEditTextLayout.setVisibility(View.VISIBLE);
            this.textStickerView.mEditText.requestFocus();
            this.textStickerView.mEditText.setTag(sticker);
            // isSetText is raised before the programmatic setText and lowered after, so code
            // reading it can tell the change came from here and not from typing.
            this.textStickerView.isSetText = true;
            String stickerText = ((TextSticker) sticker).getText();
            // For hint or empty text the box keeps its current content, which the keyboard-hide
            // callback resets to empty.
            if (!(this.textStickerView.mActivity.getString(R.string.photoeditor_sticker_text_hint1).equals(stickerText) || TextUtils.isEmpty(stickerText))) {
                this.textStickerView.mEditText.setText(stickerText);
                // The caret goes to the end of the copied text.
                this.textStickerView.mEditText.setSelection(stickerText.length());
            }
            this.textStickerView.isSetText = false;
            InputMethodManager inputMethodManager = (InputMethodManager) this.textStickerView.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Posting defers showSoftInput to a later pass of the UI loop, after the focus request
            // above has been handled.
            this.textStickerView.mEditText.post(new ShowKeyboardTask(this, inputMethodManager));
        }
    }
}
