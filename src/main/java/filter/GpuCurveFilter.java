/*
 * Holds four 256-entry tone curves, each starting as the identity, and applies them through a
 * lookup texture. onInit creates a 256x1 linear, edge-clamped texture on unit 3, and onInitialized
 * uploads the current curves to it. updateCurves folds the four curves into one RGBA table and
 * queues the upload for the GL thread. onDrawArraysPre binds that texture before each draw, and
 * onDestroy deletes it.
 */
package filter;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

/**
 * Tone curves: the RGB curve and the red, green and blue curves, 256 values each (0 to 1 for input
 * 0 to 255). The caller changes the arrays in place and then calls updateCurves.
 */
public class GpuCurveFilter extends AdjustItem {

    private static final int SIZE = 256;
    private final float[] rgbCurve = identity();
    private final float[] redCurve = identity();
    private final float[] greenCurve = identity();
    private final float[] blueCurve = identity();
    /**
     * -1 marks that no texture exists yet or that it was deleted; onDrawArraysPre skips binding
     * while it holds -1.
     */
    private final int[] curveTexture = {-1};
    private int curveTextureLocation;

    public GpuCurveFilter() {
        super(NO_FILTER_VERTEX_SHADER, GPUImageToneCurveFilter.TONE_CURVE_FRAGMENT_SHADER);
    }

    private static float[] identity() {
        float[] curve = new float[SIZE];
        for (int i = 0; i < SIZE; i++) {
            // For entry i this gives i/255, so toByte maps it back to exactly i: entry 128 is
            // 128/255 and comes back as 128.
            curve[i] = i / (SIZE - 1f);
        }
        return curve;
    }

    public float[] getRgbCurve() {
        return rgbCurve;
    }

    public float[] getRedCurve() {
        return redCurve;
    }

    public float[] getGreenCurve() {
        return greenCurve;
    }

    public float[] getBlueCurve() {
        return blueCurve;
    }

    /** Every curve is the identity. */
    public boolean isIdentity() {
        // Compares exact float values against a fresh identity, so any difference at all, however
        // small, counts as a change.
        float[] id = identity();
        return Arrays.equals(rgbCurve, id) && Arrays.equals(redCurve, id) && Arrays.equals(greenCurve, id) && Arrays.equals(blueCurve, id);
    }

    @Override
    public void onInit() {
        super.onInit();
        curveTextureLocation = GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glGenTextures(1, curveTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        updateCurves();
    }

    /** Uploads the curves (each channel through its own curve, then the RGB curve) on the GL thread. */
    public void updateCurves() {
        // Builds a 256x1 RGBA table on the caller's thread. For example, redCurve[i] = 0.5 becomes
        // byte 128 (Math.round(127.5)), then rgbCurve[128], which is 128/255 on the identity,
        // gives 128 in the red slot.
        final byte[] table = new byte[SIZE * 4];
        for (int i = 0; i < SIZE; i++) {
            table[i * 4] = (byte) toByte(rgbCurve[toByte(redCurve[i])]);
            table[i * 4 + 1] = (byte) toByte(rgbCurve[toByte(greenCurve[i])]);
            table[i * 4 + 2] = (byte) toByte(rgbCurve[toByte(blueCurve[i])]);
            table[i * 4 + 3] = (byte) 255;
        }
        // The table is copied into the runnable now; edits to the arrays after this call need
        // another updateCurves.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture[0]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, SIZE, 1, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(table));
            }
        });
    }

    private static int toByte(float value) {
        // Clamps to 0 to 255 so the result can index a curve safely: a value of 1.2 rounds to 306
        // and becomes 255, and a negative value becomes 0.
        return Math.max(0, Math.min(SIZE - 1, Math.round(value * (SIZE - 1))));
    }

    @Override
    protected void onDrawArraysPre() {
        if (curveTexture[0] != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, curveTexture[0]);
            // Points the shader's sampler at unit 3, the unit the texture was just bound to.
            GLES20.glUniform1i(curveTextureLocation, 3);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, curveTexture, 0);
        // Resets the handle so later draws do not bind the deleted texture.
        curveTexture[0] = -1;
    }
}
