/*
 * Dismiss listener for EditTextDialog that hides the soft keyboard for the captured edit field,
 * using the dialog's context read when the dialog is dismissed.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import com.lb.library.InputMethodUtil;

final class HideKeyboardOnDismiss implements DialogInterface.OnDismissListener {
    final EditText editText;
    final EditTextDialog dialog;

    HideKeyboardOnDismiss(EditTextDialog dialog, EditText editText) {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        InputMethodUtil.hideSoftInput(this.editText, this.dialog.context);
    }
}
