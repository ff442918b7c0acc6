/*
 * Confirm handler for the add-to-album dialog: it closes the dialog, then reports the check
 * image's selected state to the owner's listener, if one is set.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

class AddToDialogConfirmClick implements View.OnClickListener {
    final AddToAlbumDialog addToDialog;
    final AlertDialog dialog;
    final ImageView check;

    AddToDialogConfirmClick(AddToAlbumDialog addToDialog, AlertDialog alertDialog, ImageView imageView) {
        this.addToDialog = addToDialog;
        this.dialog = alertDialog;
        this.check = imageView;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        if (this.addToDialog.listener != null) {
            // True here matches the move wording that the check toggle shows.
            this.addToDialog.listener.onResult(this.check.isSelected());
        }
    }
}
