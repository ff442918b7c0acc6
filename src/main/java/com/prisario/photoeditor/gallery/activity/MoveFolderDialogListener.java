/*
 * Drives the new-album dialog opened from MoveActivity. onEditReady pre-fills a generated album
 * name and opens the keyboard, and onConfirm moves the activity's mImageList into the entered
 * path.
 */
package com.prisario.photoeditor.gallery.activity;

import android.app.AlertDialog;
import android.widget.EditText;

import com.prisario.photoeditor.gallery.dialog.AlbumDialogCallback;
import com.prisario.photoeditor.gallery.util.GalleryFiles;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.lb.library.InputMethodUtil;

import photo.editor.photofilter.photocollage.R;

final class MoveFolderDialogListener implements AlbumDialogCallback {
    final MoveActivity activity;

    MoveFolderDialogListener(MoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(final AlertDialog dialog, String newMovePath) {
        // The dialog is dismissed before the move is handed to moveWithConfirm, so it closes
        // whatever that call then shows or does.
        dialog.dismiss();
        ImageOperationUtils.moveWithConfirm(activity, activity.mImageList, null, newMovePath);
    }

    @Override
    public final void onEditReady(EditText editText) {
        editText.setText(GalleryFiles.getNewAlbumName(activity));
        // Select-all on focus means the first keystroke replaces the suggested name.
        editText.setSelectAllOnFocus(true);
        editText.setHighlightColor(activity.getResources().getColor(R.color.app_click_color));
        InputMethodUtil.showSoftInput(editText, activity);
    }
}
