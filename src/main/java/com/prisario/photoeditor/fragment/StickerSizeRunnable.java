/*
 * Posted by StickerTextSizeListener after a size change. It sizes the sticker view, requests a
 * sticker reset and shows the current bitmap in the listener's image view.
 */
package com.prisario.photoeditor.fragment;

import android.view.ViewGroup;

final class StickerSizeRunnable implements Runnable {
   final StickerTextSizeListener listener;

   StickerSizeRunnable(StickerTextSizeListener listener) {
      this.listener = listener;
   }

   // Fits the sticker view to the bitmap's aspect ratio inside the edit frame.
   @Override
   public final void run() {
      float bitmapRatio = (float)this.listener.fragment.mCurrentBitmap.getHeight() / (float)this.listener.fragment.mCurrentBitmap.getWidth();
      int frameWidth = this.listener.fragment.mEditFrameLayout.getWidth();
      float frameHeight = (float)this.listener.fragment.mEditFrameLayout.getHeight();
      float frameWidthF = (float)frameWidth;
      float frameRatio = frameHeight / frameWidthF;
      ViewGroup.LayoutParams params = this.listener.fragment.mStickerView.getLayoutParams();
      // Ratios are height over width. A 1000x2000 bitmap (2.0) in a 500x800 frame (1.6) is taller,
      // so the width becomes 800/2 = 400. A 2000x1000 bitmap (0.5) gives a height of 500*0.5 =
      // 250. Equal ratios leave the params unchanged.
      if (bitmapRatio > frameRatio) {
         params.width = (int)(frameHeight / bitmapRatio);
      } else if (bitmapRatio < frameRatio) {
         params.height = (int)(frameWidthF * bitmapRatio);
      }

      this.listener.fragment.mStickerView.setLayoutParams(params);
      this.listener.fragment.mStickerView.setRequestStickerReset(true);
      this.listener.imageView.setImageBitmap(this.listener.fragment.mCurrentBitmap);
   }
}
