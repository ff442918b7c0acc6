/*
 * Dialog button handler that starts saving the sewn picture through the activity's savePic, for
 * any button index.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

final class PicsewSaveClickListener implements DialogInterface.OnClickListener {
    final PicsewActivity activity;

    PicsewSaveClickListener(PicsewActivity picsewActivity) {
        this.activity = picsewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.savePic();
    }
}
