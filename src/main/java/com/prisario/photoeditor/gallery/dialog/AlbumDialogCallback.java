/*
 * Hooks for an album dialog: one prepares the edit field, the other receives the confirmed path
 * and the dialog.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.app.AlertDialog;
import android.widget.EditText;

public interface AlbumDialogCallback {
    void onEditReady(EditText editText);

    void onConfirm(AlertDialog alertDialog, String path);
}
