package com.lb.library.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lb.library.configuration.ConfigurationFrameLayout;
import com.lb.library.view.ViewOutlineUtil;

/**
 * The visible box of a dialog: it hears configuration changes and clips its background and
 * content to rounded corners.
 */
public class CommonContainerLayout extends ConfigurationFrameLayout {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float[] radii;

    public CommonContainerLayout(Context context) {
        super(context);
    }

    public CommonContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Corner radii in pixels: 1 value for all corners, 4 (one per corner, clockwise from top-left)
     * or 8 (x and y per corner).
     */
    public void setRadiusArray(float[] radiusArray) {
        radii = ViewOutlineUtil.expandRadii(radiusArray);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (radii == null) {
            super.draw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
