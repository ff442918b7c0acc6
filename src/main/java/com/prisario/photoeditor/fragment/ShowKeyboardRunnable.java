/*
 * Opens the soft keyboard for the fragment's edit text. StickerSelectListener posts it after
 * focusing that field, and the flag value 0 asks for no extra show options.
 */
package com.prisario.photoeditor.fragment;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable {
   final InputMethodManager manager;
   final StickerSelectListener listener;

   ShowKeyboardRunnable(StickerSelectListener listener, InputMethodManager manager) {
      this.listener = listener;
      this.manager = manager;
   }

   @Override
   public final void run() {
      this.manager.showSoftInput(this.listener.fragment.mEditText, 0);
   }
}
