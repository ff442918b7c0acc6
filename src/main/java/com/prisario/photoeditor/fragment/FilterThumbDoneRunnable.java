package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;

final class FilterThumbDoneRunnable implements Runnable {
   final Bitmap bitmap;
   final FilterThumbRunnable task;

   FilterThumbDoneRunnable(FilterThumbRunnable task, Bitmap bitmap) {
      this.task = task;
      this.bitmap = bitmap;
   }

   @Override
   public final void run() {
      // Sets the thumbnail on the holder captured when the task started, unless the holder was
      // bound to another filter since: the task for that one sets it.
      int position = this.task.holder.getAdapterPosition();
      if (position != RecyclerView.NO_POSITION && this.task.holder.fragment.mAdapter.filters.get(position) != this.task.filter) {
         return;
      }
      this.task.holder.mFilterThumb.setImageBitmap(this.bitmap);
   }
}
