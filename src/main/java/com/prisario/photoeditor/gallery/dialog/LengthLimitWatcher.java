/*
 * Caps the length of an EditText in EditTextDialog. onTextChanged stores the current text, and
 * afterTextChanged reads it. Once that text is longer than 50 characters, afterTextChanged shows a
 * toast, deletes the character before the caret, and writes the shortened text back with the caret
 * at the index it saved.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class LengthLimitWatcher implements TextWatcher {
    private int selectionEnd;
    private int selectionStart;
    private CharSequence lastText;
    final EditText editText;
    final EditTextDialog dialog;

    LengthLimitWatcher(EditTextDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Read after the edit, so the caret sits just past the inserted text.
        this.selectionStart = this.editText.getSelectionStart();
        this.selectionEnd = this.editText.getSelectionEnd();
        // Relies on onTextChanged having set lastText. At 51 characters with the caret at 51,
        // delete(50, 51) removes the last typed character; a caret at 0 skips the trim.
        if (this.lastText.length() > 50 && this.selectionStart != 0) {
            ToastUtil.show(this.dialog.context, R.string.rename_max_length);
            editable.delete(this.selectionStart - 1, this.selectionEnd);
            int cursor = this.selectionStart;
            this.editText.setText(editable);
            this.editText.setSelection(cursor);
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
