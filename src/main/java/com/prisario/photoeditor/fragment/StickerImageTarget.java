/*
 * A Glide target that adds each loaded drawable to the sticker view as a new DrawableSticker, so
 * every completed load adds one more sticker.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.drawable.Drawable;
import com.prisario.photoeditor.view.sticker.DrawableSticker;

final class StickerImageTarget extends com.bumptech.glide.request.target.SimpleTarget {
   final StickerHolder holder;

   StickerImageTarget(StickerHolder holder) {
      this.holder = holder;
   }

   // Receives the loaded sticker image and adds it to the sticker view.
   @Override
   public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
      Drawable drawable = (Drawable)resource;
      this.holder.fragment.mStickerView.addSticker(new DrawableSticker(drawable));
   }
}
