/*
 * Runs on the UI thread after the thumbnail loads, giving the view's GPU filters to its adapter.
 */
package com.prisario.photoeditor.ui.freestyle;

final class SinglePhotoRefreshRunnable implements Runnable {
    final SinglePhotoBitmapLoader loader;

    SinglePhotoRefreshRunnable(SinglePhotoBitmapLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        loader.view.mFilterAdapter.setItems(loader.view.gpuFilters);
    }
}
