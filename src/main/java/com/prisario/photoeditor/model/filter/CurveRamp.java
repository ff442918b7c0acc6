package com.prisario.photoeditor.model.filter;

import android.graphics.Bitmap;

/**
 * The identity tone curve as a 256 x 1 texture: entry i holds grey level i in every channel.
 */
final class CurveRamp {

    private CurveRamp() {
    }

    static Bitmap create() {
        int[] pixels = new int[256];
        for (int i = 0; i < 256; i++) {
            pixels[i] = 0xff000000 | (i << 16) | (i << 8) | i;
        }
        return Bitmap.createBitmap(pixels, 256, 1, Bitmap.Config.ARGB_8888);
    }
}
