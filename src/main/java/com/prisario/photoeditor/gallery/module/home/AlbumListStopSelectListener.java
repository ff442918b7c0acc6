/*
 * Task callback for the album list page that takes the page out of select mode once the task
 * reports it has finished.
 */
package com.prisario.photoeditor.gallery.module.home;

import com.prisario.photoeditor.gallery.util.TaskCallback;

final class AlbumListStopSelectListener implements TaskCallback {
    final AlbumListPageItem pageItem;

    AlbumListStopSelectListener(AlbumListPageItem albumListPageItem) {
        this.pageItem = albumListPageItem;
    }

    @Override
    public final void onFinished() {
        this.pageItem.stopSelectModel();
    }
}
