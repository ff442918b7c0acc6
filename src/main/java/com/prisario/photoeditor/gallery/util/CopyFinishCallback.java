package com.prisario.photoeditor.gallery.util;

import com.lb.library.AndroidUtil;

/**
 * Runs when a copy finishes. It sets result -1 and ends the owning activity.
 */
final class CopyFinishCallback implements TaskCallback {
    final MoveConfirmListener owner;

    CopyFinishCallback(MoveConfirmListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onFinished() {
        this.owner.activity.setResult(-1);
        AndroidUtil.end(this.owner.activity);
    }
}
