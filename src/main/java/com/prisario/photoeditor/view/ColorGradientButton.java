/*
 * Square gradient swatch that draws one GradientDrawable, rebuilt by setDrawable from the stored
 * colours, gradient type, orientation, shape and corner radius. Every setter and each size change
 * trigger a rebuild, so the drawable tracks the current width; the constructor's first build runs
 * at zero size and is replaced once onSizeChanged fires.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.lb.library.DensityUtils;

import util.GradientOrientations;

public class ColorGradientButton extends View {
    private final GradientDrawable drawable;
    private int orientation;
    private int gradientType;
    private int shape = 0;
    private int radius;
    /**
     * Kept by reference and handed to the drawable on each rebuild; starts as white to black.
     */
    private int[] colors;

    public ColorGradientButton(Context context) {
        this(context, null);
    }

    public ColorGradientButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorGradientButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        radius = DensityUtils.dp2px(getContext(), 4.0F);
        colors = new int[]{Color.WHITE, Color.BLACK};
        setDrawable();
    }

    private void setDrawable() {
        drawable.setGradientType(gradientType);
        drawable.setOrientation(GradientOrientations.toOrientation(orientation));
        drawable.setColors(colors);
        if (gradientType == GradientDrawable.RADIAL_GRADIENT) {
            // Radial gradients centre on the bottom middle with a radius equal to the width, so on
            // a 100 px button the fade reaches exactly the top edge.
            drawable.setGradientCenter(0.5f, 1f);
            drawable.setGradientRadius(getWidth());
        } else {
            drawable.setGradientCenter(0.5f, 0.5f);
        }
        if (shape == 1) {
            // Half the width as corner radius turns the square into a circle; other shapes use
            // radius.
            drawable.setCornerRadius((int) (getWidth() / 2.0F));
        } else {
            drawable.setCornerRadius(radius);
        }
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // Forces a square of the smaller allowed side, which the circle corner radius relies on.
        int length = Math.min(getMeasuredWidth(), getMeasuredHeight());
        super.onMeasure(MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(length, MeasureSpec.EXACTLY));
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setDrawable();
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        setDrawable();
        invalidate();
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
        setDrawable();
        invalidate();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
        setDrawable();
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        setDrawable();
        invalidate();
    }

    public void setShape(int shape) {
        this.shape = shape;
        setDrawable();
        invalidate();
    }
}
