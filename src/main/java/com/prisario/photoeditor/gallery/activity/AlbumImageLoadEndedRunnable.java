/*
 * Carries a loaded list to AlbumImageActivity.onLoadEnded when run, so the loader can hand its
 * result back as a plain Runnable.
 */
package com.prisario.photoeditor.gallery.activity;

import java.util.List;

final class AlbumImageLoadEndedRunnable implements Runnable {
    final List list;

    final AlbumImageActivity activity;

    AlbumImageLoadEndedRunnable(AlbumImageActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        activity.onLoadEnded(list);
    }
}
