package com.prisario.photoeditor.fragment;

final class HideTextLayoutRunnable implements Runnable {
   final StickerTextFragment fragment;

   HideTextLayoutRunnable(StickerTextFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // INVISIBLE (4) hides the buttons but keeps their layout space.
      this.fragment.btnLayout.setVisibility(4);
   }
}
