/*
 * Callback pair for sheet visibility, with one method for becoming shown and one for becoming
 * hidden.
 */
package com.prisario.photoeditor.ui.picsew;

public interface SheetVisibilityListener {
    void onShow();

    void onHide();
}
