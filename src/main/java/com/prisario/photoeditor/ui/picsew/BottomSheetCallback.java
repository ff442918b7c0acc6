/*
 * BottomSheet calls these just before starting a show or hide slide.
 */
package com.prisario.photoeditor.ui.picsew;

public interface BottomSheetCallback {
    void onShowSheet();
    void onHideSheet();
}
