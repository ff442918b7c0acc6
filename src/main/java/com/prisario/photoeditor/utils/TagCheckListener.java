/*
 * Glide request listener like GroupIconListener, but with a tag key the caller chooses. It sets
 * the drawable only while the ImageView's tag under that key equals position, and it returns false
 * so Glide still hands the result to the target.
 */
package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class TagCheckListener implements RequestListener {
    final int position;
    final ImageView imageView;
    final int tagKey;

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    TagCheckListener(int position, ImageView imageView, int tagKey) {
        this.position = position;
        this.imageView = imageView;
        this.tagKey = tagKey;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
            boolean isFirstResource) {
        Drawable bitmap = (Drawable) resource;
        // The tag must be an Integer; a missing tag fails when unboxed.
        if (position == (Integer) imageView.getTag(tagKey)) {
            imageView.setImageDrawable(bitmap);
        }
        return false;
    }
}
