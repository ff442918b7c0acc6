/*
 * The OK button of the old-platform dialog reports a failed cut with a null path to the cutVideo
 * callback.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.content.DialogInterface;

final class VersionErrorDialogListener implements DialogInterface.OnClickListener {
    final VideoCutter owner;
    VersionErrorDialogListener(VideoCutter videoCutter) {
        owner = videoCutter;

    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.callback.onCutFinished(false, null);
    }
}
