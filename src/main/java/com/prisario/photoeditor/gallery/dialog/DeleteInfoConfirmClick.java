/*
 * Confirm handler for the delete dialog: it closes the dialog, then passes the tapped view to the
 * owner's listener when one is set.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

class DeleteInfoConfirmClick implements View.OnClickListener {
    final DeleteConfirmDialog deleteDialog;
    final AlertDialog dialog;

    DeleteInfoConfirmClick(DeleteConfirmDialog deleteConfirmDialog, AlertDialog alertDialog) {
        this.deleteDialog = deleteConfirmDialog;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // Without a listener, the tap only closes the dialog.
        if (this.deleteDialog.listener != null) {
            this.deleteDialog.listener.onClick(view);
        }
    }
}
