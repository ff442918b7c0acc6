/*
 * Glide target that gives the loaded drawable to its sticker through setDrawable, which resizes
 * the sticker's bounds, and then invalidates the view; the resource must be a Drawable, or the
 * cast throws.
 */
package com.prisario.photoeditor.myview.freestyle;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class StickerIconTarget extends SimpleTarget {
    final FreeStyleView view;
    final StickerImage sticker;

    StickerIconTarget(FreeStyleView view, StickerImage sticker) {
        this.view = view;
        this.sticker = sticker;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        this.sticker.setDrawable((Drawable) resource);
        this.view.invalidate();
    }
}
