/*
 * Lays out children in a box whose width comes from the parent's spec and whose height is that
 * width times aspectRatio. The ratio is read from a styled attribute and defaults to 1, which
 * gives a square.
 */
package com.prisario.photoeditor.gallery.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.prisario.photoeditor.StyleableIds;

public class SquareLayout extends RelativeLayout {
    private float aspectRatio = 1.0F;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.squareLayoutAttrs);
        // Index 1 of StyleableIds.squareLayoutAttrs supplies the ratio; if the attribute is
        // absent, the value is 1.0.
        aspectRatio = a.getFloat(1, 1.0F);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a default of 0, getDefaultSize returns 0 for an UNSPECIFIED spec and the spec's
        // size otherwise; children are not consulted.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec)
        );

        // Height follows the measured width scaled by the aspect ratio.
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec  = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        // Example: a width of 400 with ratio 0.75 gives an exact height of 300. The cast
        // truncates, so 333 with ratio 0.5 gives 166.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * aspectRatio), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
