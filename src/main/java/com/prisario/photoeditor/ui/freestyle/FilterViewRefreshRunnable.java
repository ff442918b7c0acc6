/*
 * Runs on the UI thread after the preview bitmap loads, giving the filter view's GPU filters to
 * its adapter.
 */
package com.prisario.photoeditor.ui.freestyle;

final class FilterViewRefreshRunnable implements Runnable {
    final FilterViewBitmapLoader loader;

    FilterViewRefreshRunnable(FilterViewBitmapLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.filterView.mFilterAdapter.setItems(loader.filterView.gpuFilters);
    }
}
