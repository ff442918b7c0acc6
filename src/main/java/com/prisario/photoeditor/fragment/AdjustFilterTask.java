/*
 * Saves the GPU view's current filter as originalFilter, then wraps the fragment's gpuImageFilters
 * list in a FilterGroup and installs that group on the view.
 */
package com.prisario.photoeditor.fragment;

import com.prisario.photoeditor.model.autofix.filter.FilterGroup;

final class AdjustFilterTask implements Runnable {
    final AdjustFragment adjustFragment;

    AdjustFilterTask(AdjustFragment adjustFragment) {
        this.adjustFragment = adjustFragment;
    }

    @Override
    public final void run() {
        // Must run before setFilter, or the saved filter would already be the new group.
        this.adjustFragment.originalFilter = this.adjustFragment.mGpuView.getFilter();
        this.adjustFragment.gpuImageFilterGroup = new FilterGroup(this.adjustFragment.gpuImageFilters);
        this.adjustFragment.mGpuView.setFilter(this.adjustFragment.gpuImageFilterGroup);
    }
}
