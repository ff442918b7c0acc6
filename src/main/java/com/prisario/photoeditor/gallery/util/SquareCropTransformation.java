package com.prisario.photoeditor.gallery.util;

import android.graphics.Bitmap;

import com.bumptech.glide.load.d.a.ak;

import java.security.MessageDigest;

/**
 * Ignores the requested size and always passes 32 by 32, the size the hash code works on.
 */
final class SquareCropTransformation extends com.bumptech.glide.load.d.a.e {

    @Override
    public final void a(MessageDigest messageDigest) {
        // Writes only the class name, so every instance gives the same bytes.
        messageDigest.update(getClass().getName().getBytes());
    }

    @Override
    protected final Bitmap a(com.bumptech.glide.load.b.a.g pool, Bitmap bitmap, int outWidth, int outHeight) {
        return ak.a(pool, bitmap, 32, 32);
    }
}
