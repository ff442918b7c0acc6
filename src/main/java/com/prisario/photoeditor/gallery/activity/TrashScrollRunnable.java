/*
 * Scrolls the trash grid to its last item when GalleryConfig.scrollToEnd is set and to its first
 * item otherwise. It then clears isScrollToBottom, and only after that sets mEmptyView as the
 * recycler's empty view.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.util.GalleryConfig;

final class TrashScrollRunnable implements Runnable {
    final TrashActivity activity;

    TrashScrollRunnable(TrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Targets getItemCount() - 1 when GalleryConfig.scrollToEnd is set, otherwise 0.
        activity.mRecyclerView.scrollToPosition(GalleryConfig.scrollToEnd ? activity.mAdapter.getItemCount() - 1 : 0);
        activity.isScrollToBottom = false;
        activity.mRecyclerView.setEmptyView(activity.mEmptyView);
    }
}
