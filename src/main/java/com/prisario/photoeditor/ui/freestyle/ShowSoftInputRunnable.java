/*
 * Requests the soft keyboard for the text sticker editor's EditText, and TextStickerListener posts
 * it to that field after focusing it.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.inputmethod.InputMethodManager;

final class ShowSoftInputRunnable implements Runnable {
    final TextStickerListener listener;
    final InputMethodManager manager;

    ShowSoftInputRunnable(TextStickerListener listener, InputMethodManager manager) {
        this.listener = listener;
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.showSoftInput(listener.view.mEditText, 0);
    }
}
