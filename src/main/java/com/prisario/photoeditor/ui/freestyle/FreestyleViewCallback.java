/*
 * Notified when a view is shown and when it is hidden.
 */
package com.prisario.photoeditor.ui.freestyle;

public interface FreestyleViewCallback {
    void onShow();

    void onHide();
}
