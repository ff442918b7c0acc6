/*
 * FrameLayout whose size is dictated by a SquareMeasurer, chosen from XML attributes through
 * SquareMeasurerFactory or set later with setSquare. onMeasure first resolves the size the parent
 * allows, hands it to the measurer, then measures itself and its children with the exact specs
 * returned.
 */
package com.prisario.photoeditor.gallery.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.photoeditor.StyleableIds;

public class SquareFrameLayout extends FrameLayout {
    private SquareMeasurer mSquare;

    /**
     * Leaves mSquare null, so measuring stays that of a plain FrameLayout until setSquare is
     * called.
     */
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int type = 0;
        float ratio = 1;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.SquareFrameLayout);
            // Attribute 0 is the measurer type, attribute 1 the ratio; without attributes type 0
            // and ratio 1 give a height-ratio measurer that makes height equal width.
            type = ta.getInt(0, 0);
            ratio = ta.getFloat(1, 1);
            ta.recycle();
        }
        this.mSquare = SquareMeasurerFactory.create(type, ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSquare != null) {
            // getDefaultSize takes the spec size for AT_MOST and EXACTLY specs and 0 for
            // UNSPECIFIED, so the measurer gets 0 for an unbounded side.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int[] specs = mSquare.measure(getMeasuredWidth(), getMeasuredHeight());
            // The base measure uses the measurer's exact specs for the children and sets the final
            // dimensions.
            super.onMeasure(specs[0], specs[1]);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setSquare(SquareMeasurer square) {
        this.mSquare = square;
        // requestLayout makes the new measurer apply on the next measure pass.
        requestLayout();
    }
}
