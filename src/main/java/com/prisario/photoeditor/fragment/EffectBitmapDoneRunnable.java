/*
 * Completes an effect render on the UI thread. It ends the processing state, gives the activity
 * the new bitmap, then backs out, so the bitmap is set before the fragment closes.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class EffectBitmapDoneRunnable implements Runnable {
   final Bitmap bitmap;
   final EffectBitmapRunnable task;

   EffectBitmapDoneRunnable(EffectBitmapRunnable task, Bitmap bitmap) {
      this.task = task;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      this.task.fragment.mActivity.processing(false);
      this.task.fragment.mActivity.onBitmapChanged(this.bitmap);
      this.task.fragment.mActivity.onBackPressed();
   }
}
