package util;

import android.graphics.Bitmap;

import com.prisario.photoeditor.utils.RsBlurHelper;

/**
 * Bitmap helpers of the multi-fit editor. The blur is RsBlurHelper's (on the CPU), run on a small
 * copy: a background blur needs no more pixels.
 */
public final class BlurUtil {

    /** The blurred copy is at most this many pixels on its longer side. */
    private static final int MAX_SIDE = 200;
    /** The blur radius, in pixels of the small copy, at value 100. */
    private static final int MAX_RADIUS = 16;

    private BlurUtil() {
    }

    /**
     * A blurred, smaller copy of source (the source is left as it is); value 0..100 sets how
     * strong. Null for a null source.
     */
    public static Bitmap blur(Bitmap source, int value) {
        if (source == null) {
            return null;
        }
        float factor = Math.min(1f, (float) MAX_SIDE / Math.max(source.getWidth(), source.getHeight()));
        int w = Math.max(1, Math.round(source.getWidth() * factor));
        int h = Math.max(1, Math.round(source.getHeight() * factor));
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int radius = Math.round(Math.max(0, Math.min(100, value)) * MAX_RADIUS / 100f);
        return radius < 1 ? small : new RsBlurHelper(null).blur(small, radius);
    }
}
