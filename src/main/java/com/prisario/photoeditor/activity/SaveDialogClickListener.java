/*
 * Dialog button listener that saves PhotoEditorActivity's current bitmap. The which argument is
 * not checked, so it acts the same on any button it is attached to.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

final class SaveDialogClickListener implements DialogInterface.OnClickListener {
    final PhotoEditorActivity activity;

    SaveDialogClickListener(PhotoEditorActivity photoEditorActivity) {
        activity = photoEditorActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.saveCurrentBitmap();
    }
}
