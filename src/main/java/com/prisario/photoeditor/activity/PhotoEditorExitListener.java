/*
 * Dialog button handler that ends the photo editor activity through AndroidUtil.end, whatever
 * button index it receives.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

import com.lb.library.AndroidUtil;

final class PhotoEditorExitListener implements DialogInterface.OnClickListener {
    final PhotoEditorActivity activity;

    PhotoEditorExitListener(PhotoEditorActivity photoEditorActivity) {
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AndroidUtil.end(this.activity);
    }
}
