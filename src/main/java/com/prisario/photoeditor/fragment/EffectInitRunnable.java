/*
 * Swaps the effect view's filter for a FilterGroup built from the fragment's filter list. The
 * previous filter is saved in originalFilter first, so it is not lost.
 */
package com.prisario.photoeditor.fragment;

import com.prisario.photoeditor.model.autofix.filter.FilterGroup;

final class EffectInitRunnable implements Runnable {
   final EffectFragment fragment;

   EffectInitRunnable(EffectFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.originalFilter = this.fragment.mGpuImgView.getFilter();
      this.fragment.gpuImageFilterGroup = new FilterGroup(this.fragment.gpuImageFilters);
      this.fragment.mGpuImgView.setFilter(this.fragment.gpuImageFilterGroup);
   }
}
