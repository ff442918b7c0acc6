/*
 * Makes an exact square from the smaller default side, shrinking it by a factor picked from that
 * side's size in density-independent pixels.
 */
package com.prisario.photoeditor.gallery.view.square;

import android.view.View;

import com.lb.library.ApplicationHolder;

public final class DensitySquare implements SquareMeasurer {

    private float ratio;

    public DensitySquare(float ratio) {
        // A zero or negative ratio falls back to 1, keeping the full side.
        this.ratio = ratio <= 0 ? 1 : ratio;
    }

    @Override
    public final int[] measure(int width, int height) {
        int size = Math.min(width, height);
        // Pixels to dp: 600px at density 2 gives 300dp, which takes the configured ratio.
        int dp = (int) (size / ApplicationHolder.getInstance().getApplication().getResources().getDisplayMetrics().density);
        float multiple;
        // Below 240dp the side is 95%, from 240 to 299dp it is 80%.
        if (dp < 240) {
            multiple = 0.95f;
        } else if (dp < 300) {
            multiple = 0.8f;
        } else {
            multiple = ratio;
        }
        int value = (int) (size * multiple);
        int widthSpecs = View.MeasureSpec.makeMeasureSpec(value, View.MeasureSpec.EXACTLY);
        int heightSpecs = View.MeasureSpec.makeMeasureSpec(value, View.MeasureSpec.EXACTLY);
        return new int[]{widthSpecs, heightSpecs};
    }
}
