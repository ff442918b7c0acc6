/*
 * Hooks for EditTextDialog: one prepares the edit field before showing, the other receives the
 * dialog and the entered text on confirm.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.widget.EditText;

public interface EditDialogCallback {
    void onEditReady(EditText editText);

    void onConfirm(AlertDialog alertDialog, String text);
}
