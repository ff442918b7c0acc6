/*
 * Declares a callback with no arguments for a touch-down event.
 */
package com.prisario.photoeditor.myview;

public interface TouchDownListener {
    void OnTouchDown();
}
