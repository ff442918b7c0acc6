/*
 * Callbacks that mark the start and end of a touch sequence.
 */
package com.prisario.photoeditor.myview.collage.widget;

public interface TouchStateListener {
    void onTouchStart();
    void onTouchEnd();
}
