/*
 * Glide transformation that blurs the image with RsBlurHelper at a fixed strength. A strength of
 * zero returns the input bitmap untouched.
 */
package com.prisario.photoeditor.utils.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.utils.RsBlurHelper;

import java.security.MessageDigest;

public final class EffectTransformation extends BitmapTransformation {
    private RsBlurHelper effect;
    private float strength;

    public EffectTransformation(float strength, RsBlurHelper effect) {
        this.strength = strength;
        this.effect = effect;
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        if (strength == 0.0f)
            return bitmap;
        return effect.blur(bitmap, strength);
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is the class name followed by the strength, such as
        // "...EffectTransformation5.0". The RsBlurHelper instance is not part of it.
        messageDigest.update((getClass().getName() + strength).getBytes(CHARSET));
    }
}
