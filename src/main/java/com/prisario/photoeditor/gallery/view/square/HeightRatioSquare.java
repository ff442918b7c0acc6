/*
 * Keeps the default width and sets the height to width times ratio, both exact; the default height
 * is ignored.
 */
package com.prisario.photoeditor.gallery.view.square;

import android.view.View;

public final class HeightRatioSquare implements SquareMeasurer {

    private float ratio;

    public HeightRatioSquare(float ratio) {
        this.ratio = ratio <= 0 ? 1 : ratio;
    }

    @Override
    public final int[] measure(int width, int height) {
        int specWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        // Width 400 with ratio 0.5 gives height 200; the cast truncates any fraction.
        int specHeight = View.MeasureSpec.makeMeasureSpec((int) (width * ratio), View.MeasureSpec.EXACTLY);
        return new int[]{specWidth, specHeight};
    }
}
