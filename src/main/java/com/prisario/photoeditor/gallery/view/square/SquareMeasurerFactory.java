/*
 * Picks a measurer by type: 1 gives WidthRatioSquare, 2 gives DensitySquare, and any other value
 * HeightRatioSquare, each built with the given ratio.
 */
package com.prisario.photoeditor.gallery.view.square;

public final class SquareMeasurerFactory {
    public static SquareMeasurer create(int type, float ratio) {
        SquareMeasurer measurer;
        if (type == 1) {
            measurer = new WidthRatioSquare(ratio);
        } else if (type == 2) {
            measurer = new DensitySquare(ratio);
        } else {
            measurer = new HeightRatioSquare(ratio);
        }
        return measurer;
    }
}
