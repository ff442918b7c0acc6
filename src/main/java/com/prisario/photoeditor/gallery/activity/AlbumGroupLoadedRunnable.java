/*
 * Posted by AlbumGroupLoader through runOnUiThread, so run hands the queried group list to the
 * activity's onLoadAlbumEnded on the UI thread.
 */
package com.prisario.photoeditor.gallery.activity;

import java.util.List;

final class AlbumGroupLoadedRunnable implements Runnable {
    final AlbumGroupLoader loader;
    final List list;

    AlbumGroupLoadedRunnable(AlbumGroupLoader loader, List list) {
        this.loader = loader;
        this.list = list;
    }

    @Override
    public final void run() {
        loader.activity.onLoadAlbumEnded(list);
    }
}
