package com.lb.library;

import android.content.res.ColorStateList;

/**
 * Colour arithmetic on packed ARGB ints.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * The colour with its alpha replaced by alpha (0..255).
     */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    /**
     * True for a colour darker than mid-grey (relative luminance below 0.5).
     */
    public static boolean isDark(int color) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) < 0.5;
    }

    /**
     * Text colours for a button: the normal colour, and the pressed colour while touched.
     */
    public static ColorStateList createColorStateList(int normalColor, int pressedColor) {
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, normalColor});
    }
}
