package com.prisario.photoeditor.myview.crop;

import android.graphics.Bitmap;

/**
 * The picture cut to the crop window, or null when it could not be cut.
 */
public class CropResult {
    private final Bitmap bitmap;

    CropResult(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
