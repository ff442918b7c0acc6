/*
 * Receives the drawable from loadLarge and shows it in a ScaleImageView. Bitmap-backed drawables
 * go to the view with the entity's orientation. For any other drawable, the path is requested
 * again as a Bitmap and loaded straight into the view, with no rotation step.
 */
package com.prisario.photoeditor.gallery.module.imageloader;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.view.subscaleview.ImageSource;
import com.prisario.photoeditor.gallery.view.subscaleview.ScaleImageView;

final class ScaleImageTarget extends SimpleTarget {
    final ScaleImageView view;
    final ImageEntity entity;
    final BaseActivity activity;

    ScaleImageTarget(ScaleImageView view, ImageEntity entity, BaseActivity activity) {
        this.view = view;
        this.entity = entity;
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        if (drawable instanceof BitmapDrawable) {
            view.setImage(
                    ImageSource.cachedBitmap(((BitmapDrawable) drawable).getBitmap()),
                    entity.getOrientation());
        } else {
            // This second request carries no transformation, so the entity's orientation is used
            // only in the bitmap branch above.
            Glide.with(activity).asBitmap()
                    .load(entity.getPath())
                    .into(view);
        }
    }
}
