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
}
