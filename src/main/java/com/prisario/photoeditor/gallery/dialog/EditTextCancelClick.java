/*
 * Cancel handler for the text-entry dialog; it only dismisses the alert dialog and reports nothing
 * to the owner's listener.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

class EditTextCancelClick implements View.OnClickListener {
    final EditTextDialog editTextDialog;
    final AlertDialog dialog;

    EditTextCancelClick(EditTextDialog editTextDialog, AlertDialog alertDialog) {
        this.editTextDialog = editTextDialog;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
