/*
 * Reports soft keyboard show and hide by watching the root view's visible display frame height on
 * each global layout pass. The helper's keyboardHeight holds the last accepted visible height, and
 * the reused rect receives the frame.
 */
package com.prisario.photoeditor.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftKeyboardHelper helper;
    final View rootView;
    final Rect rect;

    GlobalLayoutListener(SoftKeyboardHelper helper, View rootView, Rect rect) {
        this.helper = helper;
        this.rootView = rootView;
        this.rect = rect;
    }

    @Override
    public void onGlobalLayout() {
        this.rootView.getWindowVisibleDisplayFrame(this.rect);
        int rootViewVisibleHeight = this.rect.height();
        // Zero means no height has been recorded yet, so the first pass only stores the height and
        // fires no callback.
        if (helper.keyboardHeight != 0) {
            if (helper.keyboardHeight == rootViewVisibleHeight) {
                return;
            }
            // a change of more than 200 px in visible height means the keyboard was shown or hidden
            if (helper.keyboardHeight - rootViewVisibleHeight > 200) {
                if (helper.keyboardListener != null) {
                    helper.keyboardListener.onKeyboardShow();
                }
            } else {
                if (rootViewVisibleHeight - helper.keyboardHeight <= 200) {
                    return;
                }
                if (helper.keyboardListener != null) {
                    helper.keyboardListener.onKeyboardHide();
                }
            }
        }
        // Changes of 200 px or less return earlier, so the stored baseline is updated only on the
        // first pass or after a change of more than 200 px.
        helper.keyboardHeight = rootViewVisibleHeight;
    }
}
