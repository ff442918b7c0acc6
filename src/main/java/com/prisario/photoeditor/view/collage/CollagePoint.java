/*
 * A mutable position in layout units that can be tied to one horizontal and one vertical line;
 * updateIntersection recomputes it from them and does nothing unless both are set.
 */
package com.prisario.photoeditor.view.collage;

import geometry.LineUtils;

public class CollagePoint {

    public CollageLine horizontalLine;
    public CollageLine verticalLine;
    public float posX;
    public float posY;

    public CollagePoint() {
    }

    public CollagePoint(float posX, float posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public CollagePoint(CollageLine horizontalLine, CollageLine verticalLine) {
        this.horizontalLine = horizontalLine;
        this.verticalLine = verticalLine;
        updateIntersection();
    }

    public void updateIntersection() {
        if (horizontalLine != null && verticalLine != null) {
            LineUtils.calculateIntersection(this, horizontalLine, verticalLine);
        }
    }
}
