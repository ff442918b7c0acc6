/*
 * Renders one filter thumbnail with the holder's GPU image and posts it to the UI thread, where
 * FilterThumbDoneRunnable sets it.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import com.prisario.photoeditor.model.autofix.filter.Filter;

final class FilterThumbRunnable implements Runnable {
   final Filter filter;
   final FilterHolder holder;

   FilterThumbRunnable(FilterHolder holder, Filter filter) {
      this.holder = holder;
      this.filter = filter;
   }

   @Override
   public final void run() {
      Bitmap bitmap;
      // Locks the holder, so another task for the same holder can't change the filter between
      // setFilter and getResult.
      synchronized (this.holder) {
         this.holder.gpuImage.setFilter(this.filter);
         bitmap = this.holder.gpuImage.getResult();
      }
      this.holder.fragment.mActivity.runOnUiThread(new FilterThumbDoneRunnable(this, bitmap));
   }
}
