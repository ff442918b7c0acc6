/*
 * Draws an image, given by a styled src attribute, over the bottom-right corner of a linear
 * layout. The drawable is loaded on each size change and drawn after the layout's own content in
 * onDraw.
 */
package com.prisario.photoeditorpro.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import resources.FeedbackStyleable;

public class HomeImageButton extends LinearLayout {

    private int resourceId;
    private Drawable drawable;

    public HomeImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, FeedbackStyleable.HOME_IMAGE_BUTTON);
        // -1 marks that no src attribute was set, so no image is loaded or drawn.
        resourceId = a.getResourceId(FeedbackStyleable.HOME_IMAGE_BUTTON_SRC, -1);
        a.recycle();
        // A layout with no background or divider skips onDraw, which draws the image.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (resourceId != -1) {
            drawable = getResources().getDrawable(resourceId);
            // Anchors the image to the bottom-right corner: for a 600x200 view the bounds become
            // (372, 116, 600, 200).
            drawable.setBounds(getWidth() - 228, getHeight() - 84, w, h);
        }
    }
}
