/*
 * Glide target for the editor's starting bitmap. On success it shows the bitmap in both image
 * views, makes it the current bitmap, pushes it onto EditHistory and ends processing. On failure
 * it closes the editor.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.model.EditHistory;

final class PhotoEditorBitmapTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final PhotoEditorActivity activity;

    PhotoEditorBitmapTarget(PhotoEditorActivity photoEditorActivity, int width, int height) {
        super(width, height);
        this.activity = photoEditorActivity;
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // The request must be loaded as a Bitmap, or this cast throws.
        Bitmap bitmap = (Bitmap) resource;
        this.activity.mImage.setImageBitmap(bitmap);
        this.activity.mImageSource.setImageBitmap(bitmap);
        this.activity.setCurrentBitmap(bitmap);
        EditHistory.getInstance().pushBitmap(bitmap, false);
        this.activity.processing(false);
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        this.activity.finish();
    }
}
