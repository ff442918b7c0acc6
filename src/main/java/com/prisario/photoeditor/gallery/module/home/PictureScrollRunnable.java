/*
 * Posted by the all-pictures page after a load that asked for a scroll. It moves the grid to one
 * end, then clears that request and attaches the empty view.
 */
package com.prisario.photoeditor.gallery.module.home;

import com.prisario.photoeditor.gallery.util.GalleryConfig;

final class PictureScrollRunnable implements Runnable {
    final PicturePageItem pageItem;

    PictureScrollRunnable(PicturePageItem picturePageItem) {
        this.pageItem = picturePageItem;
    }

    @Override
    public final void run() {
        // Uses mAdapter.getItemCount() - 1 when GalleryConfig.scrollToLast is set, otherwise 0.
        this.pageItem.mRecyclerView.scrollToPosition(GalleryConfig.scrollToLast ? this.pageItem.mAdapter.getItemCount() - 1 : 0);
        // Clearing the flag keeps later reloads from scrolling again.
        this.pageItem.isScrollToBottom = false;
        this.pageItem.mRecyclerView.setEmptyView(this.pageItem.mEmptyView);
    }
}
