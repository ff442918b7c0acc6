/*
 * The OK button of the save-error dialog reports a failed cut, with no output path, to the
 * callback given to cutVideo.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.content.DialogInterface;

final class SaveErrorDialogListener implements DialogInterface.OnClickListener {
    final VideoCutter owner;


    SaveErrorDialogListener(VideoCutter videoCutter) {
        owner = videoCutter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.callback.onCutFinished(false, null);
    }
}
