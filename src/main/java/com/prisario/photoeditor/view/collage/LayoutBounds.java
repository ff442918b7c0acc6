package com.prisario.photoeditor.view.collage;

import java.util.Comparator;

/**
 * Orders collage areas as they read: by the top of their top-left corner, then by its left.
 */
public class LayoutBounds implements Comparator<CollageItem> {

    @Override
    public int compare(CollageItem a, CollageItem b) {
        a.resetRatios();
        b.resetRatios();
        if (Math.abs(a.ratioLeft.posY - b.ratioLeft.posY) > 0.0001f) {
            return Float.compare(a.ratioLeft.posY, b.ratioLeft.posY);
        }
        return Float.compare(a.ratioLeft.posX, b.ratioLeft.posX);
    }
}
