/*
 * Runnable that shows the soft keyboard for the text-sticker view's edit text, which it reaches
 * through the listener. It is posted to that edit text, so it runs after the current UI work.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
    final InputMethodManager inputMethodManager;
    final TextStickerListener listener;

    ShowKeyboardTask(TextStickerListener listener, InputMethodManager inputMethodManager) {
        this.listener = listener;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public final void run() {
        this.inputMethodManager.showSoftInput(this.listener.textStickerView.mEditText, 0);
    }
}
