/*
 * Dialog button handler that starts saving the free-style collage through the activity's savePic,
 * whatever button index it receives.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

final class FreeStyleSaveClickListener implements DialogInterface.OnClickListener {
    final FreeStyleActivity activity;

    FreeStyleSaveClickListener(FreeStyleActivity freeStyleActivity) {
        this.activity = freeStyleActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.savePic();
    }
}
