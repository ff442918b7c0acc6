/*
 * Dialog button handler that unticks the row checkbox it was built with, so a declined folder
 * choice leaves that box unchecked.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.View;

final class FolderCheckCancelListener implements DialogInterface.OnClickListener {
    final FolderCheckListener owner;
    /**
     * This must be an AppCompatCheckBox, because onClick casts it to one.
     */
    final View checkBoxView;

    FolderCheckCancelListener(FolderCheckListener folderCheckListener, View view) {
        this.owner = folderCheckListener;
        this.checkBoxView = view;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ((AppCompatCheckBox) this.checkBoxView).setChecked(false);
    }
}
