/*
 * FrameLayout that measures itself as a square. One dimension is copied onto the other as an exact
 * size, chosen by a boolean styleable attribute. The attribute defaults to following the width.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.StyleableIds;

public class SquareFrameLayout extends FrameLayout {
    private boolean isUseWidth;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SquareFrameLayout, 0, 0);
        // Attribute index 0 of the styleable array selects width; when it is absent, the default
        // is true.
        this.isUseWidth = a.getBoolean(0, true);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.isUseWidth) {
            // A 500px width forces a 500x500 layout, and the
            // other branch mirrors it by height.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.EXACTLY);
        } else {
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(heightMeasureSpec), View.MeasureSpec.EXACTLY);
        }
        // Only the driving dimension's size is copied. Its own spec, including its mode, is passed
        // on unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
