/*
 * Receives the drawable produced by the Glide request in loadFullLarge and shows it in a
 * ScaleImageView. A bitmap-backed result goes to the view together with the entity's orientation.
 * Any other drawable triggers a second request for the same path as a Bitmap, rotated by
 * RotateTransformation and loaded straight into the view.
 */
package com.prisario.photoeditor.gallery.module.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.view.subscaleview.ImageSource;
import com.prisario.photoeditor.gallery.view.subscaleview.ScaleImageView;

final class FallbackScaleTarget extends SimpleTarget {
    final ScaleImageView view;
    final ImageEntity entity;
    final BaseActivity activity;

    FallbackScaleTarget(ScaleImageView view, ImageEntity entity, BaseActivity activity) {
        this.view = view;
        this.entity = entity;
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        // Glide hands the resource over untyped; the cast relies on the request having been built
        // for drawables, as loadFullLarge builds it.
        Drawable drawable = (Drawable) resource;
        if (drawable instanceof BitmapDrawable) {
            view.setImage(
                    ImageSource.cachedBitmap(((BitmapDrawable) drawable).getBitmap()),
                    entity.getOrientation());
        } else {
            // Other drawables have no bitmap to extract, so the image is decoded again from its
            // path as a Bitmap.
            RequestBuilder<Bitmap> builder = Glide.with(activity)
                    .asBitmap()
                    .load(entity.getPath());
            builder.transform(new RotateTransformation(entity.getOrientation()))
                    .into(view);
        }
    }
}
