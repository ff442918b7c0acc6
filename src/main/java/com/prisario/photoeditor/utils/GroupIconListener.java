/*
 * Glide request listener that puts a loaded drawable into an ImageView only while the view's tag
 * under R.id.group_icon still equals the position it was created for, so a reused list row keeps
 * the right icon.
 */
package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import photo.editor.photofilter.photocollage.R;

final class GroupIconListener implements RequestListener {
    final int position;
    final ImageView imageView;
    final int tagKey;

    GroupIconListener(int position, ImageView imageView) {
        this.position = position;
        this.imageView = imageView;
        tagKey = R.id.group_icon;
    }

    @Override
    public final boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
            boolean isFirstResource) {
        Drawable bitmap = (Drawable) resource;
        // only apply if the view still shows the same item
        if (position == (Integer) imageView.getTag(tagKey)) {
            imageView.setImageDrawable(bitmap);
        }
        // Returning false lets Glide also deliver the result to the request's own target.
        return false;
    }
}
