/*
 * Carries a list to AddressAlbumActivity; running it just calls the activity's onLoadEnded with
 * that list, on whichever thread runs it.
 */
package com.prisario.photoeditor.gallery.activity;

import java.util.List;

final class AlbumLoadEndedRunnable implements Runnable {
    final AddressAlbumActivity activity;
    final List list;

    AlbumLoadEndedRunnable(AddressAlbumActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        activity.onLoadEnded(list);
    }
}
