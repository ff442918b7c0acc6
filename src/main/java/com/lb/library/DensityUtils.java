package com.lb.library;

import android.content.Context;
import android.graphics.Paint;

/**
 * Converts density-independent sizes to pixels and places text on a centre line.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The baseline y that centres the paint's text vertically on centerY.
     */
    public static float getTextBaseline(Paint paint, float centerY) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return centerY - (metrics.ascent + metrics.descent) / 2f;
    }

    /**
     * Scaled pixels (following the user's font size) to pixels, rounded.
     */
    public static int sp2px(Context context, float sp) {
        return Math.round(sp * context.getResources().getDisplayMetrics().scaledDensity);
    }
}
