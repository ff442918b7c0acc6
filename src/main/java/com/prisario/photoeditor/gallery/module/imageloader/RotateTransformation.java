/*
 * Glide bitmap transformation that rotates each decoded bitmap by an angle fixed at construction
 * and adds that angle to the disk cache key.
 */
package com.prisario.photoeditor.gallery.module.imageloader;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public final class RotateTransformation extends BitmapTransformation {
    private float degrees = 0f;

    RotateTransformation(float degrees) {
        this.degrees = degrees;
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The output size comes from the source and the angle alone: turning a 400 x 300 bitmap by
        // 90 degrees yields 300 x 400.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    // Cache key depends on the rotation angle.
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // A 90-degree instance writes the bytes of "rotate90.0", because concatenating a float
        // prints at least one decimal.
        messageDigest.update(("rotate" + degrees).getBytes());
    }
}
