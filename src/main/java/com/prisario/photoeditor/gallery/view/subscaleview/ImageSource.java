package com.prisario.photoeditor.gallery.view.subscaleview;

import android.graphics.Bitmap;

/**
 * An image handed to ScaleImageView: here a bitmap that is already decoded (and cached by the
 * loader), which the view shows as it is.
 */
public final class ImageSource {
    final Bitmap bitmap;

    private ImageSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource cachedBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        }
        return new ImageSource(bitmap);
    }
}
