/*
 * Connects the doodle view to its fragment. When the view is ready it gets the fragment's pen
 * size, and a saved bitmap goes to the activity before the screen closes.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;
import com.prisario.photoeditor.myview.doodle.DoodleCallback;
import com.prisario.photoeditor.myview.doodle.core.DoodleItem;

final class DoodleFragmentCallback implements DoodleCallback {
   final DoodleFragment fragment;

   DoodleFragmentCallback(DoodleFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onReady(DoodleItem doodle) {
      // Pen size is counted in units: an mPenSize of 6 with a unit size of 2 gives a size of 12.
      doodle.setSize(this.fragment.mPenSize * doodle.getUnitSize());
   }

   @Override
   public final void onSaved(DoodleItem doodle, Bitmap bitmap, Runnable callback) {
      this.fragment.mActivity.onBitmapChanged(bitmap);
      this.fragment.mActivity.onBackPressed();
   }
}
