/*
 * Dialog button handler for leaving the sewing screen: prepares the back result data, then runs
 * the default back handling.
 */
package com.prisario.photoeditor.activity;

import android.content.DialogInterface;

final class PicsewBackClickListener implements DialogInterface.OnClickListener {
    final PicsewActivity activity;

    PicsewBackClickListener(PicsewActivity picsewActivity) {
        this.activity = picsewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // setBackData runs on the activity before the screen is left.
        this.activity.setBackData();
        this.activity.superOnBackPressed();
    }
}
