/*
 * Carries a loaded list to PickAddressAlbumActivity.onLoadEnded when run, so the loader can return
 * its result as a plain Runnable.
 */
package com.prisario.photoeditor.gallery.activity;

import java.util.List;

final class PickAddressLoadEndedRunnable implements Runnable {
    final List list;

    final PickAddressAlbumActivity activity;

    PickAddressLoadEndedRunnable(PickAddressAlbumActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        activity.onLoadEnded(list);
    }
}
