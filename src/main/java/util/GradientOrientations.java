package util;

import android.graphics.drawable.GradientDrawable;

/**
 * Gradient directions by number: 0 top to bottom, then turning by 45 degrees each step (1 top
 * right to bottom left, 2 right to left, ... 7 top left to bottom right).
 */
public final class GradientOrientations {

    private GradientOrientations() {
    }

    public static GradientDrawable.Orientation toOrientation(int orientation) {
        GradientDrawable.Orientation[] values = GradientDrawable.Orientation.values();
        return values[((orientation % values.length) + values.length) % values.length];
    }
}
