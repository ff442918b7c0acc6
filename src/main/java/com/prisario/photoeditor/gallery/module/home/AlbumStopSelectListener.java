/*
 * Task callback for the album grid page that takes the page out of select mode once the task
 * reports it has finished.
 */
package com.prisario.photoeditor.gallery.module.home;

import com.prisario.photoeditor.gallery.util.TaskCallback;

final class AlbumStopSelectListener implements TaskCallback {
    final AlbumGridPageItem pageItem;

    AlbumStopSelectListener(AlbumGridPageItem albumGridPageItem) {
        this.pageItem = albumGridPageItem;
    }

    @Override
    public final void onFinished() {
        this.pageItem.stopSelectModel();
    }
}
