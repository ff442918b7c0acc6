/*
 * Glide target that receives a loaded sticker image and adds it to the owner's sticker view as a
 * DrawableSticker.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.drawable.Drawable;

import com.prisario.photoeditor.utils.UiHelper;
import com.prisario.photoeditor.view.sticker.DrawableSticker;

final class StickerDrawableTarget extends com.bumptech.glide.request.target.SimpleTarget {
    final StickerGroupView.StickerHolder holder;

    StickerDrawableTarget(StickerGroupView.StickerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Object resource, com.bumptech.glide.request.transition.Transition transition) {
        // The limit of 7 is checked again on arrival, because stickers may have been added while
        // the image loaded. At the limit a tip is shown and the image is dropped.
        if (this.holder.owner.mStickerView.getStickerCount() >= 7) {
            UiHelper.showStickerTips(this.holder.owner.mActivity);
            return;
        }
        // The request is built with asDrawable, so the resource arrives as a Drawable.
        Drawable drawable = (Drawable) resource;
        this.holder.owner.mStickerView.addSticker(new DrawableSticker(drawable));
    }
}
