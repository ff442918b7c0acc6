/*
 * Scrolls the similar-photo grid to its last item when GalleryConfig.scrollToEnd is set and to its
 * first item otherwise; it sets no flags and no empty view.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.GalleryConfig;

final class SimilarPhotoScrollRunnable implements Runnable {
    final SimilarPhotoActivity activity;

    SimilarPhotoScrollRunnable(SimilarPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Targets getItemCount() - 1 when GalleryConfig.scrollToEnd is set, otherwise position 0.
        activity.mRecyclerView.scrollToPosition(GalleryConfig.scrollToEnd ? activity.mAdapter.getItemCount() - 1 : 0);
    }
}
