/*
 * Keeps the default height and sets the width to height times ratio, both exact; the default width
 * is ignored.
 */
package com.prisario.photoeditor.gallery.view.square;

import android.view.View;

public final class WidthRatioSquare implements SquareMeasurer {

    private float ratio;

    public WidthRatioSquare(float ratio) {
        this.ratio = ratio <= 0 ? 1 : ratio;
    }

    @Override
    public final int[] measure(int width, int height) {
        // Height 300 with ratio 1.5 gives width 450; the cast truncates any fraction.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (height * ratio), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        return new int[]{widthMeasureSpec, heightMeasureSpec};
    }
}
