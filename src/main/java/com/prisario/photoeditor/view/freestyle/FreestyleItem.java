package com.prisario.photoeditor.view.freestyle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One photo on the freestyle view: its bitmap and the matrix that places it (move, zoom, turn).
 * A border, when set, is drawn around the bitmap inside the same matrix.
 */
public class FreestyleItem {
    private final FreestylePhoto photo;
    private Bitmap source;
    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final float[] point = new float[2];
    private final Matrix inverse = new Matrix();

    public FreestyleItem(FreestylePhoto photo) {
        this.photo = photo;
    }

    public FreestylePhoto getPhoto() {
        return photo;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * The shown bitmap: the photo with its filters.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The photo as decoded, before filters.
     */
    public Bitmap getSource() {
        return source;
    }

    public void setSource(Bitmap source) {
        this.source = source;
        this.bitmap = source;
    }

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * The bitmap's centre on the view.
     */
    public PointF getCenter() {
        point[0] = bitmap == null ? 0 : bitmap.getWidth() / 2f;
        point[1] = bitmap == null ? 0 : bitmap.getHeight() / 2f;
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * Whether the view point (x, y) falls on the (turned) bitmap.
     */
    public boolean contains(float x, float y) {
        if (bitmap == null || !matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /**
     * Draws the bitmap, and borderWidth view pixels of borderPaint's colour around it.
     */
    public void draw(Canvas canvas, Paint paint, Paint borderPaint, float borderWidth) {
        if (bitmap == null) {
            return;
        }
        canvas.save();
        canvas.concat(matrix);
        if (borderWidth > 0) {
            float scale = matrix.mapRadius(1f);
            float b = scale == 0 ? 0 : borderWidth / scale;
            canvas.drawRect(new RectF(-b, -b, bitmap.getWidth() + b, bitmap.getHeight() + b), borderPaint);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }
}
