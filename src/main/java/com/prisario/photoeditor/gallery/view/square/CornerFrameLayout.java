/*
 * Clips everything its children draw to a rounded rectangle with a separate radius per corner,
 * read from XML attributes. The constructor fills the radius array once, onSizeChanged turns it
 * into a path for the current size, and dispatchDraw clips each frame to that path. With no
 * attributes all radii stay zero, so the clip is a plain rectangle.
 */
package com.prisario.photoeditor.gallery.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.StyleableIds;

import java.util.Arrays;

public class CornerFrameLayout extends FrameLayout {
    private Path path = new Path();
    /**
     * Eight values in the order addRoundRect expects: an x and y radius for the top-left,
     * top-right, bottom-right and bottom-left corners.
     */
    private float[] mRadiusArray = new float[8];

    public CornerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.CornerFrameLayout);
            // Attribute 0, when set, overrides the four corner attributes; a value of 8px puts 8
            // in all eight entries.
            if (ta.hasValue(0)) {
                float radius = ta.getDimension(0, 0);
                Arrays.fill(mRadiusArray, radius);
            } else {
                float tlRadius = ta.getDimension(3, 0);
                float trRadius = ta.getDimension(4, 0);
                float blRadius = ta.getDimension(1, 0);
                float brRadius = ta.getDimension(2, 0);
                mRadiusArray[0] = tlRadius;
                mRadiusArray[1] = tlRadius;
                mRadiusArray[2] = trRadius;
                mRadiusArray[3] = trRadius;
                mRadiusArray[4] = brRadius;
                mRadiusArray[5] = brRadius;
                mRadiusArray[6] = blRadius;
                mRadiusArray[7] = blRadius;
            }
            ta.recycle();
        }
        // Draws in a software layer, so clipping to a non-rectangular path does not depend on
        // hardware-accelerated clip support.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restore keep the clip from reaching anything drawn after the children.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The reset keeps the old rectangle from piling up in the path; the radii are fixed, so
        // only a size change rebuilds it.
        path.reset();
        RectF rectF = new RectF(0, 0, w, h);
        path.addRoundRect(rectF, mRadiusArray, Path.Direction.CW);
    }
}
