/*
 * Reacts to the soft keyboard closing. If the text editor is on screen, it is hidden and its field
 * is cleared while isSetText is raised. The keyboard opening does nothing.
 */
package com.prisario.photoeditor.fragment;

import android.view.View;

import com.prisario.photoeditor.utils.SoftKeyboardCallback;

final class StickerTextCallback implements SoftKeyboardCallback {
   final StickerTextFragment fragment;

   StickerTextCallback(StickerTextFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onKeyboardHide() {
      // Checked first, so a keyboard that closes while the editor is already hidden leaves the
      // field's text alone.
      if (this.fragment.mEditTextLayout.isShown()) {
         // INVISIBLE keeps the layout's space.
         this.fragment.mEditTextLayout.setVisibility(View.INVISIBLE);
         this.fragment.isSetText = true;
         this.fragment.mEditText.setText("");
         this.fragment.isSetText = false;
      }

   }

   @Override
   public final void onKeyboardShow() {
   }
}
