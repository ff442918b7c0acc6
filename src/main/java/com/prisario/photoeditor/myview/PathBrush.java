/*
 * One drawn stroke for the doodle canvas: a reusable Path plus the color, width and tool it is
 * painted with. Shape methods (line, oval, rounded rect, arrow) rewind the path and rebuild it
 * from two corner points, so each call replaces the shape. moveTo and quadTo instead extend the
 * path, building a freehand pen stroke. configure sets the paint values that draw applies. When
 * the tool is ERASER, draw uses the xfermode held by the owning DrawView, and the arrow head size
 * comes from that view's penSize.
 */
package com.prisario.photoeditor.myview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.prisario.photoeditor.myview.doodle.DoodleGeometry;

public final class PathBrush {
    private int color;
    private Path path;
    private RectF rect;
    private int strokeWidth;
    private DrawTool tool;
    final DrawView drawView;

    public PathBrush(DrawView view) {
        this.drawView = view;
        path = new Path();
    }

    /**
     * Paint settings are written on every call because one shared Paint serves brushes with
     * different colors, widths and tools.
     */
    public final void draw(Canvas canvas, Paint paint) {
        paint.setColor(this.color);
        paint.setStrokeWidth((float) this.strokeWidth);
        // A null xfermode is set for non-eraser tools so an eraser mode left from an earlier brush
        // does not carry over.
        paint.setXfermode(this.tool == DrawTool.ERASER ? this.drawView.porterDuffXfermode : null);
        canvas.drawPath(path, paint);
    }

    public final void drawArrow(float startX, float startY, float stopX, float stopY) {
        path.rewind();
        // The head size grows with the pen size. penSize 10 gives width 10 and height 5, so the
        // head half-angle is atan(0.5), about 0.464 rad, and the side length is hypot(5,10), about
        // 11.18.
        float width = this.drawView.penSize * 1.0f;
        float height = width / 2.0f;
        path.moveTo(startX, startY);
        path.lineTo(stopX, stopY);
        double tan = Math.atan(((double) height) / ((double) width));
        double length = Math.hypot((double) height, (double) width);
        // width and height are reused here to hold the shaft vector from start to tip.
        width = stopX - startX;
        height = stopY - startY;
        // the two head corners come from the shaft vector turned by +/- the head angle
        double[] p2 = DoodleGeometry.rotateVector(width, height, tan, length);
        double[] p3 = DoodleGeometry.rotateVector(width, height, -tan, length);
        double p2x = p2[0];
        double p2y = p2[1];
        double p3x = p3[0];
        double p3y = p3[1];
        // Each rotated vector is subtracted from the tip, which places both head corners behind
        // the tip on either side of the shaft.
        width = (float) (((double) stopX) - p3x);
        height = (float) (((double) stopY) - p3y);
        float p2x2 = (float) (((double) stopX) - p2x);
        float p2y2 = (float) (((double) stopY) - p2y);
        // The head is a separate closed triangle subpath starting at the tip, added after the
        // shaft line.
        path.moveTo(stopX, stopY);
        path.lineTo(width, height);
        path.lineTo(p2x2, p2y2);
        path.close();
    }

    public final void drawLine(float startX, float startY, float stopX, float stopY) {
        this.path.rewind();
        this.path.moveTo(startX, startY);
        this.path.lineTo(stopX, stopY);
    }

    public final void drawOval(float left, float top, float right, float bottom) {
        this.path.rewind();
        // The RectF is allocated on first use and then reused for later ovals and rects.
        if (this.rect == null) {
            this.rect = new RectF(left, top, right, bottom);
        } else {
            this.rect.set(left, top, right, bottom);
        }
        this.path.addOval(this.rect, Path.Direction.CCW);
    }

    public final void drawRoundRect(float left, float top, float right, float bottom) {
        this.path.rewind();
        if (this.rect == null) {
            this.rect = new RectF(left, top, right, bottom);
        } else {
            this.rect.set(left, top, right, bottom);
        }
        // Corners are rounded with a fixed 3px radius on both axes, whatever the pen size.
        this.path.addRoundRect(this.rect, 3.0f, 3.0f, Path.Direction.CCW);
    }

    /**
     * There is no rewind here, so a freehand stroke keeps adding segments to the same path.
     */
    public final void moveTo(float x, float y) {
        this.path.moveTo(x, y);
    }

    public final void quadTo(float x1, float y1, float x2, float y2) {
        this.path.quadTo(x1, y1, x2, y2);
    }

    public final void configure(int penSize, int color, DrawTool tool) {
        // Erasing widens the stroke fourfold, so penSize 5 gives a 20px eraser and a 20px pen
        // stays 20px.
        this.strokeWidth = tool == DrawTool.ERASER ? penSize * 4 : penSize;
        this.color = color;
        this.tool = tool;
    }
}
