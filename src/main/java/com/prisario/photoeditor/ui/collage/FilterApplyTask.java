/*
 * Runs on the UI thread after FilterLoadTask, and hands FilterView's filters to its adapter so the
 * list can bind.
 */
package com.prisario.photoeditor.ui.collage;

final class FilterApplyTask implements Runnable {
    final FilterLoadTask task;

    FilterApplyTask(FilterLoadTask request) {
        this.task = request;
    }

    @Override
    public final void run() {
        this.task.view.mFilterAdapter.setFilters(this.task.view.gpuFilters);
    }
}
