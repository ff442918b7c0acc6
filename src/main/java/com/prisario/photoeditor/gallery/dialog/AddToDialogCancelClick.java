/*
 * Click handler that closes the given alert dialog when its cancel control is tapped, and notifies
 * nothing else.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.view.View;

class AddToDialogCancelClick implements View.OnClickListener {
    final AddToAlbumDialog addToDialog;
    final AlertDialog dialog;

    AddToDialogCancelClick(AddToAlbumDialog addToDialog, AlertDialog alertDialog) {
        this.addToDialog = addToDialog;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
