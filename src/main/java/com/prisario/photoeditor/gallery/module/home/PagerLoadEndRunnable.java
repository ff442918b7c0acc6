/*
 * Hands background-loaded data to a pager page's onLoadEnded, and drops it if the page's destroyed
 * flag is already set.
 */
package com.prisario.photoeditor.gallery.module.home;

final class PagerLoadEndRunnable implements Runnable {
    final Object data;
    final ParentPagerItem pageItem;

    PagerLoadEndRunnable(ParentPagerItem parentPagerItem, Object data) {
        this.pageItem = parentPagerItem;
        this.data = data;
    }

    @Override
    public final void run() {
        // The flag is checked when the runnable runs, not when it is posted, so a page destroyed
        // in between gets no update.
        if (!this.pageItem.mDestoryed.get()) {
            this.pageItem.onLoadEnded(this.data);
        }
    }
}
