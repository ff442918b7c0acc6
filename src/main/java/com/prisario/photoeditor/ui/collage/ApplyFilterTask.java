/*
 * Runs on the UI thread after LoadBitmapTask has loaded the bitmap, and pushes the view's filter
 * list into its filter adapter.
 */
package com.prisario.photoeditor.ui.collage;

final class ApplyFilterTask implements Runnable {
    final LoadBitmapTask task;

    ApplyFilterTask(LoadBitmapTask request) {
        this.task = request;
    }

    @Override
    public final void run() {
        this.task.view.mFilterAdapter.setFilters(this.task.view.gpuFilters);
    }
}
