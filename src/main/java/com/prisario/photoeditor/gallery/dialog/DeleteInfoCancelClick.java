/*
 * Click handler that closes the delete-confirmation alert dialog on cancel and does nothing else.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

class DeleteInfoCancelClick implements View.OnClickListener {
    final DeleteConfirmDialog deleteDialog;
    final AlertDialog dialog;

    DeleteInfoCancelClick(DeleteConfirmDialog deleteConfirmDialog, AlertDialog alertDialog) {
        this.deleteDialog = deleteConfirmDialog;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        // Unlike the confirm handler, this one does not call the owner's listener.
        this.dialog.dismiss();
    }
}
