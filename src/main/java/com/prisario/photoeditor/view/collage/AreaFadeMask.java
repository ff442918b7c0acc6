/*
 * Builds and applies a soft-edged alpha mask for one collage area. updateMask must run first: it
 * sizes an offscreen bitmap to the layout, pushes the area's quadrilateral outward across each
 * inner dividing line, and installs a linear gradient on the shared paint that ramps between
 * transparent and white over fadeWidth at the extended sides. draw then fills that quadrilateral
 * into the bitmap and composites it with DST_IN over what the canvas already holds, so the area's
 * content survives only inside the mask and fades at those edges. The paint, path, corner points
 * and bitmap are reused between calls.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;

import geometry.LineUtils;
import geometry.PointUtils;

public class AreaFadeMask {

    /**
     * The collage item whose bounds, four corners and anchor lines are read by updateMask and
     * getEdgeOffset.
     */
    public final CollageItem area;

    /**
     * 蒙版画笔
     */
    public final Paint maskPaint;

    /**
     * 蒙版模式
     */
    public final Xfermode maskXfermode;

    /**
     * 蒙版大小
     */
    public final RectF bounds = new RectF();

    /**
     * 蒙版路径
     */
    public final Path path = new Path();

    /**
     * 蒙版路径的四个顶点
     */
    public final PointF origin = new PointF();
    /**
     * leftPoint starts as the bottom-left corner, topPoint as the top-right and rightPoint as the
     * bottom-right, so the path runs clockwise through origin, topPoint, rightPoint and leftPoint.
     */
    public final PointF leftPoint = new PointF();
    public final PointF topPoint = new PointF();
    public final PointF rightPoint = new PointF();

    /**
     * 各边是否向外扩展渐隐
     */
    public boolean hasLeft, hasTop, hasRight, hasBottom;
    /**
     * Refreshed from CollageSettings on each updateMask; half of it widens each extended side, and
     * the whole of it sets the length of each fade ramp.
     */
    public float fadeWidth;

    /**
     * 蒙版Bitmap
     */
    public Bitmap bitmap;

    /**
     * Reused for every draw and pointed at the current bitmap each time, because updateMask may
     * replace the bitmap when the layout size changes.
     */
    public final Canvas maskCanvas = new Canvas();

    public AreaFadeMask(CollageItem area) {
        this.area = area;
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setColor(Color.WHITE);
        maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    /**
     * DST_IN keeps the canvas's existing pixels scaled by the mask's alpha and removes them where
     * the mask is transparent, so the area's content has to be on the canvas before this runs.
     */
    public void draw(Canvas canvas) {
        maskCanvas.setBitmap(bitmap);
        // Clearing first drops the previous mask; without it, masks from earlier draws would pile
        // up in the reused bitmap.
        maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // maskPaint still carries the gradient shader from updateMask, so the fill is white in the
        // middle and fades to transparent toward the extended edges.
        maskCanvas.drawPath(path, maskPaint);
        maskPaint.setXfermode(maskXfermode);
        canvas.drawBitmap(bitmap, 0, 0, maskPaint);
        // Removes the transfer mode again so the next drawPath into the bitmap paints normally
        // instead of compositing with DST_IN.
        maskPaint.setXfermode(null);
    }

    public RectF getBounds() {
        return bounds;
    }

    /**
     * Turns half the fade width into a shift along the axis the edge moves on. Axis-aligned lines
     * use the half width unchanged. For a slanted line, with the slope taken as the tangent of its
     * angle, a left or right edge moves horizontally and is divided by the absolute sine. A top or
     * bottom edge moves vertically and is divided by the cosine, so the perpendicular gap stays at
     * half the width. Example: fadeWidth 20 and slope 1 give 10 / sin 45° ≈ 14.14.
     */
    public final float getEdgeOffset(CollageLine line) {
        float halfLineWidth = fadeWidth / 2;
        if (LineUtils.isHorizontal(line) || LineUtils.isVertical(line)) {
            return halfLineWidth;
        }
        double angle = Math.atan(LineUtils.getSlope(line));
        if (line == area.anchorLeft || line == area.anchorRight) {
            return (float) (halfLineWidth / Math.abs(Math.sin(angle)));
        }
        return (float) (halfLineWidth / Math.cos(angle));
    }

    public void updateMask(CollageLayout layout) {
        // Reallocates only when the bitmap is missing or the layout size has changed, so repeated
        // updates at the same size reuse the memory.
        if (bitmap == null || bitmap.getWidth() != layout.getWidth() || bitmap.getHeight() != layout.getHeight()) {
            bitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_4444);
        }
        fadeWidth = CollageSettings.getLineWidth();
        bounds.set(area.getBounds());
        origin.set(area.topLeft);
        leftPoint.set(area.bottomLeft);
        topPoint.set(area.topRight);
        rightPoint.set(area.bottomRight);
        // Each anchor that is an inner divider pushes its side outward. Outer-border lines are
        // skipped so the mask does not grow past the layout's edge.
        for (CollageLine line : area.getAnchors()) {
            if (line != null) {
                if (layout.isCornerLine(line)) {
                    continue;
                }
                float edgeOffset;
                if (line == area.anchorLeft) {
                    hasLeft = true;
                    edgeOffset = getEdgeOffset(line);
                    bounds.left -= edgeOffset;
                    // Casting to int truncates the shifted coordinates toward zero, so the
                    // extended corners land on whole pixels.
                    origin.x = (int) (area.topLeft.x - edgeOffset);
                    origin.y = area.topLeft.y;
                    leftPoint.x = (int) (area.bottomLeft.x - edgeOffset);
                    leftPoint.y = area.bottomLeft.y;
                } else if (line == area.anchorTop) {
                    hasTop = true;
                    edgeOffset = getEdgeOffset(line);
                    bounds.top -= edgeOffset;
                    origin.y = (int) (area.topLeft.y - edgeOffset);
                    topPoint.y = (int) (area.topRight.y - edgeOffset);
                } else if (line == area.anchorRight) {
                    hasRight = true;
                    edgeOffset = getEdgeOffset(line);
                    bounds.right += edgeOffset;
                    topPoint.x = (int) (area.topRight.x + edgeOffset);
                    rightPoint.x = (int) (area.bottomRight.x + edgeOffset);
                } else {
                    hasBottom = true;
                    edgeOffset = getEdgeOffset(line);
                    bounds.bottom += edgeOffset;
                    leftPoint.y = (int) (area.bottomLeft.y + edgeOffset);
                    rightPoint.y = (int) (area.bottomRight.y + edgeOffset);
                }
            }
        }
        // The path is rebuilt from the possibly shifted corners each time, giving the
        // quadrilateral that draw fills.
        path.reset();
        path.moveTo(origin.x, origin.y);
        path.lineTo(topPoint.x, topPoint.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        path.lineTo(leftPoint.x, leftPoint.y);
        path.close();

        float fadeStartSize = 0;
        float fadeEndSize = 0;
        PointF fadeStartPoint = new PointF();
        PointF fadeEndPoint = new PointF();
        float fadeOffset;
        // With both left and right extended, the gradient runs from the foot of the perpendicular
        // on the left edge line to whichever of topPoint or rightPoint lies farther from that
        // line, and both ends fade. Example: a farthest distance of 200 with fadeWidth 20 gives
        // stops 0, 0.1, 0.9, 1, so the first and last tenth of the span ramp between transparent
        // and white.
        if (hasLeft && hasRight) {
            float leftDistance = PointUtils.distanceToLine(origin, leftPoint, topPoint);
            float rightDistance = PointUtils.distanceToLine(origin, leftPoint, rightPoint);
            if (leftDistance > rightDistance) {
                fadeStartPoint = PointUtils.getPerpendicularFoot(origin, leftPoint, topPoint);
                fadeEndPoint.set(topPoint);
            } else {
                fadeStartPoint = PointUtils.getPerpendicularFoot(origin, leftPoint, rightPoint);
                fadeEndPoint.set(rightPoint);
            }
            float maxDistance = Math.max(leftDistance, rightDistance);
            fadeOffset = fadeWidth / maxDistance;
            fadeStartSize = fadeOffset;
            fadeEndSize = 1 - fadeOffset;
        } else if (hasLeft || hasRight) {
            float leftDistance;
            float rightDistance;
            if (hasLeft) {
                leftDistance = PointUtils.distanceToLine(origin, leftPoint, area.topRight);
                rightDistance = PointUtils.distanceToLine(origin, leftPoint, area.bottomRight);
                if (leftDistance > rightDistance) {
                    fadeStartPoint = PointUtils.getPerpendicularFoot(origin, leftPoint, area.topRight);
                    fadeEndPoint.set(area.topRight);
                } else {
                    fadeStartPoint = PointUtils.getPerpendicularFoot(origin, leftPoint, area.bottomRight);
                    fadeEndPoint.set(area.bottomRight);
                }
            } else {
                leftDistance = PointUtils.distanceToLine(topPoint, rightPoint, area.topLeft);
                rightDistance = PointUtils.distanceToLine(topPoint, rightPoint, area.bottomLeft);
                if (leftDistance > rightDistance) {
                    fadeStartPoint = PointUtils.getPerpendicularFoot(topPoint, rightPoint, area.topLeft);
                    fadeEndPoint.set(area.topLeft);
                } else {
                    fadeStartPoint = PointUtils.getPerpendicularFoot(topPoint, rightPoint, area.bottomLeft);
                    fadeEndPoint.set(area.bottomLeft);
                }
            }
            float maxDistance = Math.max(leftDistance, rightDistance);
            fadeOffset = fadeWidth / maxDistance;
            fadeStartSize = fadeOffset;
            fadeEndSize = 1;
        }
        // 上下方向的渐变会覆盖左右方向的设置
        if (hasTop && hasBottom) {
            float leftDistance = PointUtils.distanceToLine(origin, topPoint, leftPoint);
            float rightDistance = PointUtils.distanceToLine(origin, topPoint, rightPoint);
            if (leftDistance > rightDistance) {
                fadeStartPoint = PointUtils.getPerpendicularFoot(origin, topPoint, leftPoint);
                fadeEndPoint.set(leftPoint);
            } else {
                fadeStartPoint = PointUtils.getPerpendicularFoot(origin, topPoint, rightPoint);
                fadeEndPoint.set(rightPoint);
            }
            float maxDistance = Math.max(leftDistance, rightDistance);
            fadeOffset = fadeWidth / maxDistance;
            fadeStartSize = fadeOffset;
            fadeEndSize = 1 - fadeOffset;
        } else if (hasTop || hasBottom) {
            float leftDistance;
            float rightDistance;
            if (hasTop) {
                leftDistance = PointUtils.distanceToLine(origin, topPoint, area.bottomLeft);
                rightDistance = PointUtils.distanceToLine(origin, topPoint, area.bottomRight);
                if (leftDistance > rightDistance) {
                    fadeStartPoint = PointUtils.getPerpendicularFoot(origin, topPoint, area.bottomLeft);
                    fadeEndPoint.set(area.bottomLeft);
                } else {
                    fadeStartPoint = PointUtils.getPerpendicularFoot(origin, topPoint, area.bottomRight);
                    fadeEndPoint.set(area.bottomRight);
                }
            } else {
                leftDistance = PointUtils.distanceToLine(leftPoint, rightPoint, area.topLeft);
                rightDistance = PointUtils.distanceToLine(leftPoint, rightPoint, area.topRight);
                if (leftDistance > rightDistance) {
                    fadeStartPoint = PointUtils.getPerpendicularFoot(leftPoint, rightPoint, area.topLeft);
                    fadeEndPoint.set(area.topLeft);
                } else {
                    fadeStartPoint = PointUtils.getPerpendicularFoot(leftPoint, rightPoint, area.topRight);
                    fadeEndPoint.set(area.topRight);
                }
            }
            float maxDistance = Math.max(leftDistance, rightDistance);
            fadeOffset = fadeWidth / maxDistance;
            fadeStartSize = fadeOffset;
            fadeEndSize = 1;
        }
        // CLAMP repeats the first and last colours beyond the end points, and both are
        // transparent, so pixels before the start edge and past the far corner get no mask.
        maskPaint.setShader(new LinearGradient(fadeStartPoint.x, fadeStartPoint.y, fadeEndPoint.x, fadeEndPoint.y,
                new int[]{Color.TRANSPARENT, Color.WHITE, Color.WHITE, Color.TRANSPARENT},
                new float[]{0, fadeStartSize, fadeEndSize, 1},
                Shader.TileMode.CLAMP));
    }
}
