package com.prisario.photoeditor.gallery.util;

import android.app.Activity;

import com.lb.library.AndroidUtil;

/**
 * Runs when a move finishes. It sets RESULT_OK and ends the owning activity.
 */
final class MoveFinishCallback implements TaskCallback {
    final MoveConfirmListener owner;

    MoveFinishCallback(MoveConfirmListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onFinished() {
        this.owner.activity.setResult(Activity.RESULT_OK);
        AndroidUtil.end(this.owner.activity);
    }
}
