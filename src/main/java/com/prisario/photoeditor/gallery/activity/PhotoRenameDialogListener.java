/*
 * Backs the rename dialog in PhotoPreviewActivity. onEditReady fills the field with the entity's
 * current file name minus its extension and opens the keyboard. onConfirm checks the new name and
 * passes it to ImageOperationUtils.renameImage with a PhotoRenameCallback that refreshes the page
 * info when the rename task ends.
 */
package com.prisario.photoeditor.gallery.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.photoeditor.gallery.dialog.EditDialogCallback;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.lb.library.FileUtils;
import com.lb.library.InputMethodUtil;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class PhotoRenameDialogListener implements EditDialogCallback {
    final PhotoPreviewActivity activity;

    final ImageEntity entity;

    PhotoRenameDialogListener(PhotoPreviewActivity activity, ImageEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    @Override
    public final void onConfirm(final AlertDialog dialog, String newPictureName) {
        // A name made only of whitespace is rejected with a toast and the dialog stays open; for
        // example, "   " trims to empty.
        if (TextUtils.isEmpty(newPictureName.trim())) {
            ToastUtil.show(activity, activity.getString(R.string.rename_not_empty));
            return;
        }
        // The dialog closes only if renameImage returns true, so a refused rename leaves it open
        // with the typed text for another try.
        if (ImageOperationUtils.renameImage(activity, entity, newPictureName, new PhotoRenameCallback(this))) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onEditReady(EditText editText) {
        editText.setText(FileUtils.getNameWithoutExtension(entity.getPath()));
        // The hint follows the entity type: images get the picture-name hint and everything else
        // gets the video-name hint.
        editText.setHint(entity.isImage() ? R.string.new_picture_name : R.string.new_video_name);
        editText.setSelectAllOnFocus(true);
        editText.setHighlightColor(activity.getResources().getColor(R.color.app_click_color));
        InputMethodUtil.showSoftInput(editText, activity);
    }
}
