package com.prisario.photoeditor.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes bitmaps to files.
 */
public final class BitmapSaver {

    private BitmapSaver() {
    }

    /**
     * Writes the bitmap to the file in the given format at full quality, then recycles it if asked.
     * False when the file could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, boolean recycle) {
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        if (recycle) {
            bitmap.recycle();
        }
        return saved;
    }

    /**
     * The bitmap fitted into maxWidth x maxHeight, keeping its aspect ratio (never enlarged).
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale >= 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }
}
