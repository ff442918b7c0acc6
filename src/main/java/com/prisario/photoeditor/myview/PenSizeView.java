/*
 * Preview of a brush size. It paints a half-transparent rounded panel that fills the view and
 * draws a white ring of the set radius at its center. setRadius stores the radius and requests a
 * redraw.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.lb.library.DensityUtils;

public class PenSizeView extends View {
    private final Paint paint = new Paint();
    private final RectF backgroundRectF;
    private final int roundRadius;
    private float radius;

    public PenSizeView(Context context) {
        super(context);
        this.paint.setAntiAlias(true);
        this.roundRadius = DensityUtils.dp2px(context, 6.0f);
        // Ring thickness is a sixth of the corner radius, so the 6dp corner gives a 1dp ring.
        this.paint.setStrokeWidth((float) (this.roundRadius / 6));
        this.backgroundRectF = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // As an ARGB color, Integer.MIN_VALUE has only the top alpha bit set, which gives
        // half-transparent black.
        this.paint.setColor(Integer.MIN_VALUE);
        // Left and top stay at zero, while right and bottom follow the current size on every draw,
        // so resizes need no extra handling.
        this.backgroundRectF.bottom = (float) getHeight();
        this.backgroundRectF.right = (float) getWidth();
        canvas.drawRoundRect(this.backgroundRectF, (float) this.roundRadius, (float) this.roundRadius, this.paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(Color.WHITE);
        canvas.drawCircle((float) (getWidth() >> 1), (float) (getHeight() >> 1), this.radius, this.paint);
    }

    public void setRadius(float r) {
        this.radius = r;
        invalidate();
    }
}
