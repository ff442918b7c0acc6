/*
 * Caps the NewAlbumDialog's edit field. onTextChanged stores the current text in lastText, and
 * afterTextChanged reads it. When that text is longer than 50 characters, afterTextChanged shows a
 * toast, deletes the character before the caret, writes the text back into the field and moves the
 * caret to the saved index.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class AlbumNameWatcher implements TextWatcher {
    private int selectionStart;
    private int selectionEnd;
    private CharSequence lastText;
    final NewAlbumDialog dialog;

    AlbumNameWatcher(NewAlbumDialog newAlbumDialog) {
        this.dialog = newAlbumDialog;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The selection is read after the edit, so the caret sits just past the newly typed text.
        this.selectionStart = dialog.mEdit.getSelectionStart();
        this.selectionEnd = dialog.mEdit.getSelectionEnd();
        // lastText must already be set by onTextChanged. A caret at 0 has no character before it,
        // so nothing is removed: with 51 characters and the caret at 51, index 50 is deleted.
        if (this.lastText.length() > 50 && this.selectionStart != 0) {
            ToastUtil.show(dialog.context, R.string.rename_max_length);
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            int cursor = this.selectionStart;
            dialog.mEdit.setText(editable);
            dialog.mEdit.setSelection(cursor);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        this.lastText = s;
    }
}
