/*
 * Adds one new text sticker, built by the fragment's createTextStickerWithColor, to the fragment's
 * sticker view each time it runs.
 */
package com.prisario.photoeditor.fragment;

final class AddTextStickerRunnable implements Runnable {
   final StickerTextFragment fragment;

   AddTextStickerRunnable(StickerTextFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      this.fragment.mStickerView.addSticker(this.fragment.createTextStickerWithColor());
   }
}
