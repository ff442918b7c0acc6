/*
 * Renders one frame thumbnail through the holder's GPU image and posts it to the UI thread. There
 * FrameThumbDoneRunnable discards it unless this task is still the holder's thumbTask.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import com.prisario.photoeditor.model.autofix.filter.Filter;

final class FrameThumbRunnable implements Runnable {
   final Filter frame;
   final FrameHolder holder;

   FrameThumbRunnable(FrameHolder holder, Filter frame) {
      this.holder = holder;
      this.frame = frame;
   }

   @Override
   public final void run() {
      this.holder.gpuImage.setFilter(this.frame);
      Bitmap bitmap = this.holder.gpuImage.getFilteredBitmap();
      this.holder.fragment.mActivity.runOnUiThread(new FrameThumbDoneRunnable(this, bitmap));
   }
}
