package com.prisario.photoeditor.activity;

import android.view.View;

/**
 * Click listener for one list row. It keeps the adapter and row position so the file is looked up
 * when the click fires.
 */
class SelectFolderActivity$FileAdapter$1 implements View.OnClickListener {
    final FolderListAdapter folderListAdapter;
    final int position;

    SelectFolderActivity$FileAdapter$1(FolderListAdapter paramFolderListAdapter, int paramInt) {
        this.folderListAdapter = paramFolderListAdapter;
        this.position = paramInt;
    }

    @Override
    public void onClick(View paramView) {
        android.support.v7.app.o builder = new android.support.v7.app.o(this.folderListAdapter.activity);
        String path = this.folderListAdapter.getFileAt(this.position).getAbsolutePath();
        builder.b(path);
        // The confirm listener gets the row's absolute path, and the cancel listener gets the
        // clicked view.
        builder.a(android.R.string.ok, new FolderSelectConfirmListener(this, path));
        builder.b(android.R.string.cancel, new FolderCheckCancelListener(this, paramView));
        builder.b();
        builder.d();
    }
}
