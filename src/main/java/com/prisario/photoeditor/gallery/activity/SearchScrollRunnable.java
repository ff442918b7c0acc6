/*
 * Scrolls the search results grid to its last item when GalleryConfig.scrollToEnd is set and to
 * its first item otherwise; unlike the other scroll runnables, it touches no flag or empty view.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.GalleryConfig;

final class SearchScrollRunnable implements Runnable {
    final SearchActivity activity;

    SearchScrollRunnable(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Targets getItemCount() - 1 when GalleryConfig.scrollToEnd is set, otherwise 0.
        activity.mSearchImageRecyclerview.scrollToPosition(GalleryConfig.scrollToEnd ? activity.mSearchAdapter.getItemCount() - 1 : 0);
    }
}
