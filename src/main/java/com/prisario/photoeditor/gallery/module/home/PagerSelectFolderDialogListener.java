/*
 * Handles a new-album dialog. The field starts with a generated album name, selected in full, with
 * the keyboard shown. Confirming opens SelectActivity with the entered text and then closes the
 * dialog.
 */
package com.prisario.photoeditor.gallery.module.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.prisario.photoeditor.gallery.activity.SelectActivity;
import com.prisario.photoeditor.gallery.dialog.AlbumDialogCallback;
import com.prisario.photoeditor.gallery.util.GalleryFiles;
import com.lb.library.InputMethodUtil;

import photo.editor.photofilter.photocollage.R;

final class PagerSelectFolderDialogListener implements AlbumDialogCallback {
    final ParentPagerItem pageItem;

    PagerSelectFolderDialogListener(ParentPagerItem parentPagerItem) {
        this.pageItem = parentPagerItem;
    }

    @Override
    public final void onEditReady(EditText editText) {
        editText.setText(GalleryFiles.getNewAlbumName(this.pageItem.mActivity));
        editText.setSelectAllOnFocus(true);
        editText.setHighlightColor(this.pageItem.mActivity.getResources().getColor(R.color.app_click_color));
        InputMethodUtil.showSoftInput(editText, this.pageItem.mActivity);
    }

    @Override
    public final void onConfirm(AlertDialog alertDialog, String filePath) {
        Intent intent = new Intent(this.pageItem.mActivity, SelectActivity.class);
        // The confirmed text is passed on as typed under "key_path"; an empty entry is passed on
        // as well.
        intent.putExtra("key_path", filePath);
        this.pageItem.mActivity.startActivity(intent);
        // The dialog is dismissed only after startActivity has been called.
        alertDialog.dismiss();
    }
}
