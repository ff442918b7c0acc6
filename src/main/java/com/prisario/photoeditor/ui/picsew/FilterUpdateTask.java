/*
 * Runs on the UI thread after the bitmap loads and gives the menu's gpuFilters list to the filter
 * adapter.
 */
package com.prisario.photoeditor.ui.picsew;

final class FilterUpdateTask implements Runnable {
    final LoadScaleBitmapTask task;

    FilterUpdateTask(LoadScaleBitmapTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.menu.mFilterAdapter.setFilters(task.menu.gpuFilters);
    }
}
