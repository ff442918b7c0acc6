package util;

import android.graphics.Bitmap;

/**
 * Bitmap helpers of the multi-fit editor. The blur runs on the CPU (three box passes each way,
 * close to a Gaussian); the RenderScript blur it stands for does not run on every device.
 */
public final class BitmapUtil2 {

    /** The blurred copy is at most this many pixels on its longer side. */
    private static final int MAX_SIDE = 200;
    /** The box radius, in pixels of the small copy, at value 100. */
    private static final int MAX_RADIUS = 16;

    private BitmapUtil2() {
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
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int radius = Math.round(Math.max(0, Math.min(100, value)) * MAX_RADIUS / 100f);
        if (radius < 1) {
            return bitmap;
        }
        int[] pixels = new int[w * h];
        int[] turned = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlurTurned(pixels, turned, w, h, radius);
            boxBlurTurned(turned, pixels, h, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Blurs each row of in (w x h) over 2 * r + 1 pixels, edges repeated, and writes the result
     * turned (h x w) into out, so a second call blurs the columns and turns it back.
     */
    private static void boxBlurTurned(int[] in, int[] out, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sa = 0, sr = 0, sg = 0, sb = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                sa += p >>> 24;
                sr += (p >> 16) & 0xff;
                sg += (p >> 8) & 0xff;
                sb += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((sa / div) << 24) | ((sr / div) << 16) | ((sg / div) << 8) | (sb / div);
                int add = in[row + Math.min(x + r + 1, w - 1)];
                int rem = in[row + Math.max(x - r, 0)];
                sa += (add >>> 24) - (rem >>> 24);
                sr += ((add >> 16) & 0xff) - ((rem >> 16) & 0xff);
                sg += ((add >> 8) & 0xff) - ((rem >> 8) & 0xff);
                sb += (add & 0xff) - (rem & 0xff);
            }
        }
    }
}
