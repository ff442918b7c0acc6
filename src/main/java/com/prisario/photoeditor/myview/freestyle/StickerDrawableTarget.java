package com.prisario.photoeditor.myview.freestyle;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.f;

final class StickerDrawableTarget extends f {
    final FreeStyleView view;
    final StickerImage sticker;

    StickerDrawableTarget(FreeStyleView sv, StickerImage ss) {
        this.view = sv;
        this.sticker = ss;
    }

    @Override
    public void a(Object obj) {
        this.sticker.setDrawable((Drawable) obj);
        this.view.invalidate();
    }
}
