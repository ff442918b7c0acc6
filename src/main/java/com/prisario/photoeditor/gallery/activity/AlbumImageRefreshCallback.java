/*
 * A task callback that takes the album image adapter out of select mode once the task reports
 * onFinished.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.TaskCallback;

final class AlbumImageRefreshCallback implements TaskCallback {
    final AlbumImageActivity activity;

    AlbumImageRefreshCallback(AlbumImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        activity.mAdapter.exitSelectMode();
    }
}
