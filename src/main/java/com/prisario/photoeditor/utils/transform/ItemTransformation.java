/*
 * Glide transformation that ignores the incoming bitmap and its size and returns whatever result
 * the wrapped GpuImageEditor currently holds.
 */
package com.prisario.photoeditor.utils.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.model.autofix.GpuImageEditor;

import java.security.MessageDigest;

public final class ItemTransformation extends BitmapTransformation {
    private GpuImageEditor item;

    public ItemTransformation(GpuImageEditor item) {
        this.item = item;
    }

    @Override
    protected final Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
        return item.getResult();
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key is built from the editor's toString, so caching tells results apart only as far
        // as that string differs.
        messageDigest.update((getClass().getName() + item.toString()).getBytes(CHARSET));
    }
}
