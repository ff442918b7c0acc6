package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class FrameThumbDoneRunnable implements Runnable {
   final Bitmap bitmap;
   final FrameThumbRunnable task;

   FrameThumbDoneRunnable(FrameThumbRunnable task, Bitmap bitmap) {
      this.task = task;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      // Sets the thumbnail on the holder captured when the task started, unless the holder was
      // bound to another frame since: the task for that one sets it.
      if (this.task.holder.thumbTask != this.task) {
         return;
      }
      this.task.holder.mFilterThumb.setImageBitmap(this.bitmap);
   }
}
