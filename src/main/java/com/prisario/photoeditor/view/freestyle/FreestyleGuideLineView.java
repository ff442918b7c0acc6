/*
 * Draws the vertical centre line, the horizontal one, or both, while the bound FreeStyleView has a
 * touched item whose centre lies within 3 dp of that middle. The centre comes in the bound view's
 * coordinates and is compared with this view's own middle. bindFreestyleView hooks onto the bound
 * view's draw passes, so this view redraws whenever the collage does.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Lines over the freestyle collage while a photo is moved: the view's vertical or horizontal
 * centre line shows when the photo's centre comes within a few pixels of it.
 */
public class FreestyleGuideLineView extends View {
    private FreeStyleView freeStyleView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float near;

    public FreestyleGuideLineView(Context context) {
        this(context, null);
    }

    public FreestyleGuideLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#FF8F00"));
        paint.setStrokeWidth(density);
        // Lines are 1 dp wide and show within 3 dp of the centre.
        near = 3 * density;
    }

    public void bindFreestyleView(FreeStyleView freeStyleView) {
        this.freeStyleView = freeStyleView;
        freeStyleView.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // Each draw of the collage schedules one here, so the lines follow the photo and
                // vanish once the gesture ends.
                postInvalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn between gestures or before binding.
        if (freeStyleView == null || freeStyleView.getTouchItem() == null) {
            return;
        }
        PointF c = freeStyleView.getTouchItem().getCenter();
        if (Math.abs(c.x - getWidth() / 2f) < near) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), paint);
        }
        if (Math.abs(c.y - getHeight() / 2f) < near) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, paint);
        }
    }
}
