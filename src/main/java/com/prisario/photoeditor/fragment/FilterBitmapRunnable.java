/*
 * Renders the filter view's image with its current filter applied, then posts the bitmap to the UI
 * thread for FilterBitmapDoneRunnable.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class FilterBitmapRunnable implements Runnable {
   final FilterFragment fragment;

   FilterBitmapRunnable(FilterFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      Bitmap bitmap = this.fragment.mGpuImage.getGPUImage().getBitmapWithFilterApplied();
      this.fragment.mActivity.runOnUiThread(new FilterBitmapDoneRunnable(this, bitmap));
   }
}
