package com.prisario.photoeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps: three box-blur passes each way, close to a Gaussian blur of the given radius.
 */
public final class RsBlurHelper {

    public RsBlurHelper(Context context) {
    }

    /**
     * A blurred copy of the bitmap; radius in pixels, rounded to a whole pixel.
     */
    public Bitmap blur(Bitmap source, float radius) {
        return blur(source, Math.round(radius));
    }

    /**
     * A blurred copy of the bitmap; radius in pixels.
     */
    public Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Nothing is held between blurs.
     */
    public void destroy() {
    }

    /**
     * Each pixel of out is the mean of the pixels of in within radius along a row (or a column).
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean rows) {
        int lines = rows ? h : w;
        int length = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            int count = 0;
            for (int i = -radius; i < length + radius; i++) {
                int add = i + radius;
                if (add >= 0 && add < length) {
                    int c = in[index(line, add, w, rows)];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                int remove = i - radius - 1;
                if (remove >= 0 && remove < length) {
                    int c = in[index(line, remove, w, rows)];
                    a -= c >>> 24;
                    r -= (c >> 16) & 0xff;
                    g -= (c >> 8) & 0xff;
                    b -= c & 0xff;
                    count--;
                }
                if (i >= 0 && i < length && count > 0) {
                    out[index(line, i, w, rows)] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                }
            }
        }
    }

    private static int index(int line, int offset, int w, boolean rows) {
        return rows ? line * w + offset : offset * w + line;
    }
}
