package com.prisario.photoeditor.view.collage;

/**
 * What the collage view reports to its screen.
 */
public interface CollageOperateListener {

    /**
     * Two areas exchanged their photos.
     */
    void onSwap();

    void onPhotosAdded();

    void onPhotosRemoved();

    /**
     * A new layout (template) was applied.
     */
    void onLayoutChanged();

    /**
     * Another area became the current one.
     */
    void onItemSelected(CollageItem item);

    /**
     * An area was tapped; an empty area (no photo) has index -1.
     */
    void onItemClick(CollageItem item);
}
