package com.prisario.photoeditor.utils.color;

import java.util.Arrays;

/**
 * One colour choice of the palettes. type 0 is a solid colour; the solid transparent entry stands
 * for "no colour" in the text-sticker colour panels. type 1 is a gradient of its colours, along
 * its orientation (see GradientOrientations), linear (0) or radial (1). Equal type and colours
 * make equal entries, so a palette finds the entry a sticker uses.
 */
public class ColorEntity {
    private final int type;
    private final int color0;
    private final int[] colors;
    private final int orientation;
    private final int gradientType;

    public ColorEntity(int type, int color0) {
        this.type = type;
        this.color0 = color0;
        this.colors = new int[]{color0, color0};
        this.orientation = 0;
        this.gradientType = 0;
    }

    /**
     * A gradient entry; its first colour is color0.
     */
    public ColorEntity(int[] colors, int orientation, int gradientType) {
        this.type = 1;
        this.color0 = colors[0];
        this.colors = colors;
        this.orientation = orientation;
        this.gradientType = gradientType;
    }

    public int[] getColors() {
        return colors;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getGradientType() {
        return gradientType;
    }

    public int getType() {
        return type;
    }

    public int getColor0() {
        return color0;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ColorEntity)) return false;
        ColorEntity other = (ColorEntity) o;
        return type == other.type && color0 == other.color0 && Arrays.equals(colors, other.colors)
                && orientation == other.orientation && gradientType == other.gradientType;
    }

    @Override
    public int hashCode() {
        return 31 * type + color0;
    }
}
