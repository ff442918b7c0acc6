/*
 * Renders the adjust view's image with its current filter applied, then posts the bitmap to the UI
 * thread, where AdjustBitmapDoneRunnable hands it to the activity.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class AdjustBitmapRunnable implements Runnable {
   final AdjustFragment fragment;

   AdjustBitmapRunnable(AdjustFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      Bitmap bitmap = this.fragment.mGpuView.getGPUImage().getBitmapWithFilterApplied();
      this.fragment.mActivity.runOnUiThread(new AdjustBitmapDoneRunnable(this, bitmap));
   }
}
