package com.prisario.photoeditor.myview.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A stroke colour, plain or made of a picture: strokes show the bitmap, placed over the image by the matrix
 * and repeated or stretched at its edges by the tile modes.
 */
public class DoodleColor {
    private final Bitmap bitmap;
    private final Matrix matrix;
    private final Shader.TileMode tileX;
    private final Shader.TileMode tileY;
    private float scale = 1;
    private int color;

    /**
     * A plain colour.
     */
    public DoodleColor(int color) {
        this(null, null, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        this.color = color;
    }

    public DoodleColor(Bitmap bitmap) {
        this(bitmap, null);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this(bitmap, matrix, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    }

    public DoodleColor(Bitmap bitmap, Matrix matrix, Shader.TileMode tileX, Shader.TileMode tileY) {
        this.bitmap = bitmap;
        this.matrix = matrix;
        this.tileX = tileX;
        this.tileY = tileY;
    }

    /**
     * Image pixels per pixel of the bitmap, as the matrix places it.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Sets the paint of a stroke to this colour.
     */
    void config(Paint paint) {
        if (bitmap == null) {
            paint.setColor(color);
            return;
        }
        BitmapShader shader = new BitmapShader(bitmap, tileX, tileY);
        if (matrix != null) {
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
    }
}
