package com.prisario.photoeditor.myview;

/**
 * Told when an editing layout (EditFrameLayout) changes size.
 */
public interface StickerLayoutListener {
    void onViewSizeChanged();
}
