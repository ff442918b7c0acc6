/*
 * layout finds a centre on the first attachment that is set, in the order left, top, right,
 * bottom, or the layout's middle when none is set. It builds square bounds around that centre and
 * a new path from ShapePathFactory, which draw then fills with color. layout must run again after
 * ratio, size, shape or the attached areas change, or draw keeps the old path.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import geometry.PointUtils;
import shape.ShapePathFactory;

/**
 * A filled shape (ShapePathFactory type) sitting on one edge of an area: its centre is at ratio
 * along that edge (0 its first corner, 1 its last) and its size is a fraction of the layout's
 * shorter side.
 */
public class AttachedShape {
    public CollageItem attachLeft;
    public CollageItem attachTop;
    public CollageItem attachRight;
    public CollageItem attachBottom;
    public float ratio;
    public float size;
    public int shape;
    public int color;

    public final RectF bounds = new RectF();
    public Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void layout(CollageLayout layout, float margin, float border) {
        PointF centre = new PointF();
        // Only one edge is used even when several attachments are set.
        if (attachLeft != null) {
            PointUtils.interpolate(centre, attachLeft.topLeft, attachLeft.bottomLeft, ratio);
        } else if (attachTop != null) {
            PointUtils.interpolate(centre, attachTop.topLeft, attachTop.topRight, ratio);
        } else if (attachRight != null) {
            PointUtils.interpolate(centre, attachRight.topRight, attachRight.bottomRight, ratio);
        } else if (attachBottom != null) {
            PointUtils.interpolate(centre, attachBottom.bottomLeft, attachBottom.bottomRight, ratio);
        } else {
            centre.set(layout.getWidth() / 2f, layout.getHeight() / 2f);
        }
        // The size is measured against the shorter side: size 0.2 in a 1000 x 600 layout gives
        // half = 0.2 * 600 / 2 = 60, so the square is 120 px.
        float half = size * Math.min(layout.getWidth(), layout.getHeight()) / 2;
        bounds.set(centre.x - half, centre.y - half, centre.x + half, centre.y + half);
        // Until the first layout, path is empty and draw paints nothing.
        path = ShapePathFactory.createPath(shape, bounds, 0);
    }

    public void draw(Canvas canvas) {
        // The colour is set on every draw, so a new color shows without another layout.
        paint.setColor(color);
        canvas.drawPath(path, paint);
    }
}
