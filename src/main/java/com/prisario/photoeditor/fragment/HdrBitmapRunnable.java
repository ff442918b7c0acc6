/*
 * Reads the HDR result back from the fragment's second texture at the current bitmap's full width
 * and height, then posts it to the UI thread for HdrBitmapDoneRunnable.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class HdrBitmapRunnable implements Runnable {
   final HDRFragment fragment;

   HdrBitmapRunnable(HDRFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      HDRFragment hdrFragment = this.fragment;
      Bitmap bitmap = hdrFragment.getBitmap(hdrFragment.mTextures[1], this.fragment.mCurrentBitmap.getWidth(), this.fragment.mCurrentBitmap.getHeight());
      this.fragment.mActivity.runOnUiThread(new HdrBitmapDoneRunnable(this, bitmap));
   }
}
