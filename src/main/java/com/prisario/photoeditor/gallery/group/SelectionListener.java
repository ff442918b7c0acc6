/*
 * Callbacks from ImageSelection: item toggled, new selection count, and select mode on or off.
 */
package com.prisario.photoeditor.gallery.group;

public interface SelectionListener {
    void onSelectItemChange();

    void onSelectSizeChanged(int size);

    void onSelectStateChanged(boolean selecting);
}
