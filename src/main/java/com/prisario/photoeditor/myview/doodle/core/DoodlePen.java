package com.prisario.photoeditor.myview.doodle.core;

import android.graphics.Canvas;

/**
 * A pen of the doodle view: it sets up the paint of each stroke drawn with it and may draw a mark
 * of its own over the picture.
 */
public interface DoodlePen {
    void draw(Canvas canvas, DoodleItem item);

    void config(DoodleState state);

    /**
     * The pen a new stroke keeps, so a later change of this pen leaves drawn strokes as they are.
     */
    DoodlePen copy();
}
