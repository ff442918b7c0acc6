/*
 * Dismiss listener that hides the soft keyboard for the NewAlbumDialog's edit field. It reads
 * mEdit and context from that dialog when the dialog is dismissed, not when the listener is built.
 */
package com.prisario.photoeditor.gallery.dialog;

import android.content.DialogInterface;

import com.lb.library.InputMethodUtil;

final class AlbumDismissListener implements DialogInterface.OnDismissListener {
    final NewAlbumDialog dialog;

    AlbumDismissListener(NewAlbumDialog newAlbumDialog) {
        this.dialog = newAlbumDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        InputMethodUtil.hideSoftInput(this.dialog.mEdit, this.dialog.context);
    }
}
