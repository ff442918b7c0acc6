package com.prisario.photoeditor.fragment;

import android.view.View;

final class HideTextButtonsRunnable implements Runnable {
   final StickerTextFragment fragment;

   HideTextButtonsRunnable(StickerTextFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // INVISIBLE hides the buttons but keeps their layout space.
      this.fragment.btnLayout.setVisibility(View.INVISIBLE);
   }
}
