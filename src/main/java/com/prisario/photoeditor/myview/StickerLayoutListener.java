package com.prisario.photoeditor.myview;

import com.prisario.photoeditor.view.EditFrameLayout;

/**
 * Told when an editing layout (EditFrameLayout) changes size.
 */
public interface StickerLayoutListener extends EditFrameLayout.OnViewSizeChangeListener {
    void onViewSizeChanged();

    @Override
    default void onViewSizeChanged(int width, int height) {
        onViewSizeChanged();
    }
}
