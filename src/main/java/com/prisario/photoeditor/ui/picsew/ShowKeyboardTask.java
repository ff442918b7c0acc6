/*
 * Posted to the edit text by StickerSelectListener, this asks the input method manager to show the
 * soft keyboard for that edit text when the post runs.
 */
package com.prisario.photoeditor.ui.picsew;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardTask implements Runnable {
    final StickerSelectListener listener;
    final InputMethodManager inputManager;

    ShowKeyboardTask(StickerSelectListener listener, InputMethodManager inputManager) {
        this.listener = listener;
        this.inputManager = inputManager;
    }

    @Override
    public final void run() {
        inputManager.showSoftInput(this.listener.view.mEditText, 0);
    }
}
