package com.prisario.photoeditor.view.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * One item on a StickerView: content of getWidth() x getHeight() placed on the view by its matrix
 * (move, scale and rotation). path is the file it came from, where there is one.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private String path;

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the content through the matrix.
     */
    public abstract void draw(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The corners on the view, clockwise from the top left: x0,y0 .. x3,y3.
     */
    public float[] getMappedCorners() {
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return new PointF(center[0], center[1]);
    }

    /**
     * Whether the view point lies on the sticker, rotated or not.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) return false;
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * The sticker's width on the view.
     */
    public float getMappedWidth() {
        float[] c = getMappedCorners();
        return (float) Math.hypot(c[2] - c[0], c[3] - c[1]);
    }
}
