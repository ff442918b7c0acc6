/*
 * Renders the sticker view at the current bitmap's pixel size and posts the result to the UI
 * thread for StickerExportDoneRunnable.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

final class StickerExportRunnable implements Runnable {
   final StickerTextFragment fragment;

   StickerExportRunnable(StickerTextFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // Scales view coordinates up to bitmap pixels: a 2000-pixel-wide bitmap shown in a
      // 1000-pixel-wide view gives a scaleX of 2.
      float scaleX = (float)this.fragment.mCurrentBitmap.getWidth() / (float)this.fragment.mStickerView.getWidth();
      float scaleY = (float)this.fragment.mCurrentBitmap.getHeight() / (float)this.fragment.mStickerView.getHeight();
      Bitmap bitmap = this.fragment.mStickerView.createBitmap(scaleX, scaleY, this.fragment.mCurrentBitmap.getHeight(), this.fragment.mCurrentBitmap.getWidth());
      this.fragment.mActivity.runOnUiThread(new StickerExportDoneRunnable(this, bitmap));
   }
}
