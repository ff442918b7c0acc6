package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.b.aw;
import com.bumptech.glide.request.h;

/**
 * Same check as GroupIconListener, but the tag key is chosen by the caller. The view must hold an
 * Integer position under tagKey.
 */
final class TagCheckListener implements h {
    final int position;
    final ImageView imageView;
    final int tagKey;

    @Override
    public final boolean a(aw exception) {
        return false;
    }

    TagCheckListener(int position, ImageView imageView, int tagKey) {
        this.position = position;
        this.imageView = imageView;
        this.tagKey = tagKey;
    }

    @Override
    public final boolean b(Object resource) {
        Drawable bitmap = (Drawable) resource;
        // A mismatch means the view now shows another position, so this result is dropped.
        if (position == ((Integer) imageView.getTag(tagKey)).intValue()) {
            imageView.setImageDrawable(bitmap);
        }
        return false;
    }
}
