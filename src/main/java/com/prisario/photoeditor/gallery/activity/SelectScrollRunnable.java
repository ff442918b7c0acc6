/*
 * Scrolls SelectActivity's photo list to one end, chosen by GalleryConfig.scrollToLast; as a
 * Runnable it can be posted to run after the adapter is filled.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.GalleryConfig;

final class SelectScrollRunnable implements Runnable {
    final SelectActivity activity;

    SelectScrollRunnable(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // With scrollToLast set, the position is mPhotoAdapter.getItemCount() - 1, else the top.
        activity.photoRecyclerview.scrollToPosition(GalleryConfig.scrollToLast ?
                activity.mPhotoAdapter.getItemCount() - 1 : 0);
    }
}
