/*
 * Reads the filtered bitmap from the blur fragment's GPU image and posts it to the UI thread,
 * where BlurBitmapDoneRunnable applies it.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class BlurBitmapRunnable implements Runnable {
   final BlurFragment fragment;

   BlurBitmapRunnable(BlurFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      Bitmap bitmap = this.fragment.mGpuImage.getGPUImage().getFilteredBitmap();
      this.fragment.mActivity.runOnUiThread(new BlurBitmapDoneRunnable(this, bitmap));
   }
}
