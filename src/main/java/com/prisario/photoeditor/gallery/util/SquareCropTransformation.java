/*
 * Glide bitmap transformation that center-crops every input to 32 by 32 pixels, ignoring the
 * requested output size, so the hash input always has the same square shape.
 */
package com.prisario.photoeditor.gallery.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

final class SquareCropTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The cache key is the class name alone, which is enough because the crop takes no
        // parameters.
        messageDigest.update(getClass().getName().getBytes());
    }

    @Override
    protected final Bitmap transform(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, bitmap, 32, 32);
    }
}
