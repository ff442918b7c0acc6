package com.prisario.photoeditor.fragment;

import android.view.View;

final class HideTextLayoutRunnable implements Runnable {
   final StickerTextFragment fragment;

   HideTextLayoutRunnable(StickerTextFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // INVISIBLE hides the buttons but keeps their layout space.
      this.fragment.btnLayout.setVisibility(View.INVISIBLE);
   }
}
