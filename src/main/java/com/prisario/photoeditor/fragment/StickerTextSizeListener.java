/*
 * When the sticker layout reports a size change, posts StickerSizeRunnable to the sticker view, so
 * resizing runs in a later UI message with the new sizes in place.
 */
package com.prisario.photoeditor.fragment;

import android.widget.ImageView;
import com.prisario.photoeditor.myview.StickerLayoutListener;

final class StickerTextSizeListener implements StickerLayoutListener {
   final StickerTextFragment fragment;
   final ImageView imageView;

   StickerTextSizeListener(StickerTextFragment fragment, ImageView imageView) {
      this.fragment = fragment;
      this.imageView = imageView;
   }

   @Override
   public final void onViewSizeChanged() {
      this.fragment.mStickerView.post(new StickerSizeRunnable(this));
   }
}
