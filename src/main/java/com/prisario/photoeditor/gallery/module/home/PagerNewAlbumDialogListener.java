/*
 * Drives a rename dialog for one album group. When the field is ready, it is filled with the
 * group's bucket name, set to select everything on focus, and the keyboard is shown. On confirm,
 * the group is renamed, the page leaves select mode and the dialog closes.
 */
package com.prisario.photoeditor.gallery.module.home;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.prisario.photoeditor.gallery.dialog.EditDialogCallback;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.util.ImageOperationUtils;
import com.lb.library.InputMethodUtil;
import com.lb.library.ToastUtil;

import photo.editor.photofilter.photocollage.R;

final class PagerNewAlbumDialogListener implements EditDialogCallback {
    final ParentPagerItem pageItem;
    final GroupEntity group;

    PagerNewAlbumDialogListener(ParentPagerItem parentPagerItem, GroupEntity groupEntity) {
        this.pageItem = parentPagerItem;
        this.group = groupEntity;
    }

    @Override
    public final void onEditReady(EditText editText) {
        editText.setText(this.group.getBucketName());
        editText.setSelectAllOnFocus(true);
        editText.setHighlightColor(this.pageItem.mActivity.getResources().getColor(R.color.app_click_color));
        InputMethodUtil.showSoftInput(editText, this.pageItem.mActivity);
    }

    @Override
    public final void onConfirm(AlertDialog alertDialog, String newName) {
        // A blank or whitespace-only name such as "  " shows a toast and returns without
        // dismissing, so the dialog stays open. Otherwise the rename receives the text untrimmed.
        if (TextUtils.isEmpty(newName.trim())) {
            ToastUtil.show(this.pageItem.mActivity, R.string.new_album_name);
            return;
        }
        ImageOperationUtils.renameGroup(this.pageItem.mActivity, this.group, newName);
        this.pageItem.stopSelectModel();
        alertDialog.dismiss();
    }
}
