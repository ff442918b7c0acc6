package com.prisario.photoeditor.myview;

/**
 * Told which pen size SizeView's user picked.
 */
public interface OnSizeChangedListener {
    void onSizeChanged(int size);
}
