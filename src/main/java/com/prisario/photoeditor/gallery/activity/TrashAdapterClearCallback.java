/*
 * A task callback that takes the trash adapter out of select mode once the clear task reports
 * onFinished.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.TaskCallback;

final class TrashAdapterClearCallback implements TaskCallback {
    final TrashActivity activity;

    TrashAdapterClearCallback(TrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        activity.mAdapter.exitSelectMode();
    }
}
