/*
 * Callback pair for the soft keyboard appearing and disappearing.
 */
package com.prisario.photoeditor.utils;

public interface SoftKeyboardCallback {
    void onKeyboardShow();

    void onKeyboardHide();
}
