package util;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Reads the rotation, scale and edge offsets out of a view matrix.
 */
public final class MatrixUtils {

    private MatrixUtils() {
    }

    /**
     * The rotation in degrees, -180..180.
     */
    public static float getRotation(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * How far the matrix moves the left edge of rect.
     */
    public static float getTranslateX(Matrix matrix, RectF rect) {
        RectF mapped = new RectF(rect);
        matrix.mapRect(mapped);
        return mapped.left - rect.left;
    }

    /**
     * How far the matrix moves the top edge of rect.
     */
    public static float getTranslateY(Matrix matrix, RectF rect) {
        RectF mapped = new RectF(rect);
        matrix.mapRect(mapped);
        return mapped.top - rect.top;
    }
}
