package com.prisario.photoeditor.myview.doodle.core;

/**
 * The doodle surface as its callbacks see it.
 */
public interface DoodleItem {
    /**
     * Width of the strokes drawn from now on, in image pixels.
     */
    void setSize(float size);

    /**
     * Image pixels per screen pixel of the shown picture.
     */
    float getUnitSize();
}
