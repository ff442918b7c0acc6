/*
 * Renders the effect view's image with its current filter applied, then posts the bitmap to the UI
 * thread for EffectBitmapDoneRunnable.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class EffectBitmapRunnable implements Runnable {
   final EffectFragment fragment;

   EffectBitmapRunnable(EffectFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      Bitmap bitmap = this.fragment.mGpuImgView.getGPUImage().getBitmapWithFilterApplied();
      this.fragment.mActivity.runOnUiThread(new EffectBitmapDoneRunnable(this, bitmap));
   }
}
