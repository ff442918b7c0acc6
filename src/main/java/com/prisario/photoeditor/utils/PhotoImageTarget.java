/*
 * Glide target that sets the loaded result straight on an ImageView; loadCollageImage uses it when
 * setBackground is set, and the request must produce a Drawable for the cast.
 */
package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class PhotoImageTarget extends SimpleTarget {
    final ImageView imageView;

    PhotoImageTarget(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable bitmap = (Drawable) resource;
        imageView.setImageDrawable(bitmap);
    }
}
