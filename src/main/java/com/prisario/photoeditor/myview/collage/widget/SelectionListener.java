/*
 * Callback asking the receiver to determine which view is selected.
 */
package com.prisario.photoeditor.myview.collage.widget;

public interface SelectionListener {
    void onFindSelected();
}
