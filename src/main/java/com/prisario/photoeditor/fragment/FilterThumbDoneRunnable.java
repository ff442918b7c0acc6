package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class FilterThumbDoneRunnable implements Runnable {
   final Bitmap bitmap;
   final FilterThumbRunnable task;

   FilterThumbDoneRunnable(FilterThumbRunnable task, Bitmap bitmap) {
      this.task = task;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      // Sets the thumbnail on the holder captured when the task started.
      this.task.holder.mFilterThumb.setImageBitmap(this.bitmap);
   }
}
