/*
 * Handles a tap on a folder row by showing a dialog with that folder's absolute path. The OK and
 * Cancel buttons go to separate listener objects, which receive this listener together with the
 * path or the tapped view.
 */
package com.prisario.photoeditor.activity;

import android.view.View;

final class FolderCheckListener implements View.OnClickListener {
    final FolderListAdapter folderListAdapter;
    final int position;

    FolderCheckListener(FolderListAdapter paramFolderListAdapter, int paramInt) {
        this.folderListAdapter = paramFolderListAdapter;
        this.position = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this.folderListAdapter.activity);
        String path = this.folderListAdapter.getFileAt(this.position).getAbsolutePath();
        builder.setMessage(path);
        builder.setPositiveButton(android.R.string.ok, new FolderSelectConfirmListener(this, path));
        builder.setNegativeButton(android.R.string.cancel, new FolderCheckCancelListener(this, paramView));
        // The dialog cannot be dismissed with back or by tapping outside, so one of the two
        // buttons must handle the choice.
        builder.setCancelable(false);
        builder.show();
    }
}
