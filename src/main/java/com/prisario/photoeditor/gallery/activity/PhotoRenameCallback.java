/*
 * The completion callback for a rename started from PhotoRenameDialogListener; when the task
 * finishes, it refreshes the page info through that listener's preview activity.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.TaskCallback;

final class PhotoRenameCallback implements TaskCallback {
    final PhotoRenameDialogListener dialogRunnable;

    PhotoRenameCallback(PhotoRenameDialogListener photoRenameDialogListener) {
        dialogRunnable = photoRenameDialogListener;
    }

    @Override
    public final void onFinished() {
        dialogRunnable.activity.changePageShowInfo();
    }
}
