/*
 * Confirm handler for the text-entry dialog that hands the dialog and the field's current text to
 * the owner's listener.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

class EditTextConfirmClick implements View.OnClickListener {
    final EditTextDialog editTextDialog;
    final AlertDialog dialog;
    final EditText edit;

    EditTextConfirmClick(EditTextDialog editTextDialog, AlertDialog alertDialog, EditText editText) {
        this.editTextDialog = editTextDialog;
        this.dialog = alertDialog;
        this.edit = editText;
    }

    @Override
    public void onClick(View view) {
        // The dialog is not dismissed here and stays open unless the listener closes it. The
        // listener must be set.
        this.editTextDialog.listener.onConfirm(this.dialog, this.edit.getText().toString());
    }
}
