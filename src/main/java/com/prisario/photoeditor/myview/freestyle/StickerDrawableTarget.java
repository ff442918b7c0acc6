package com.prisario.photoeditor.myview.freestyle;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

final class StickerDrawableTarget extends SimpleTarget {
    final FreeStyleView view;
    final StickerImage sticker;

    StickerDrawableTarget(FreeStyleView sv, StickerImage ss) {
        this.view = sv;
        this.sticker = ss;
    }

    @Override
    public void onResourceReady(Object obj, Transition transition) {
        this.sticker.setDrawable((Drawable) obj);
        this.view.invalidate();
    }
}
