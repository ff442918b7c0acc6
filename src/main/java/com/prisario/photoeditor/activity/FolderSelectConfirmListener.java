/*
 * Confirms a folder choice: saves the path as the storage path in AppConfig, then returns result
 * code 1 to the caller and closes the folder picker.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

import app.editor.config.AppConfig;

final class FolderSelectConfirmListener implements DialogInterface.OnClickListener {
    final FolderCheckListener owner;
    final String folderPath;

    FolderSelectConfirmListener(FolderCheckListener folderCheckListener, String folderPath) {
        this.owner = folderCheckListener;
        this.folderPath = folderPath;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AppConfig.getInstance().setStoragePath(this.folderPath);
        // The result is set before finish so the caller receives code 1.
        this.owner.folderListAdapter.activity.setResult(1);
        this.owner.folderListAdapter.activity.finish();
    }
}
