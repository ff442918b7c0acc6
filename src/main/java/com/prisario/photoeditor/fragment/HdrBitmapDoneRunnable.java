/*
 * On the UI thread, gives the activity the HDR result and then backs out of the screen, in that
 * order so the bitmap is set first.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class HdrBitmapDoneRunnable implements Runnable {
   final Bitmap bitmap;
   final HdrBitmapRunnable task;

   HdrBitmapDoneRunnable(HdrBitmapRunnable task, Bitmap bitmap) {
      this.task = task;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      this.task.fragment.mActivity.onBitmapChanged(this.bitmap);
      this.task.fragment.mActivity.onBackPressed();
   }
}
