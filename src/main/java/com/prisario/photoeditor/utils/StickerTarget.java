package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.myview.freestyle.StickerImage;

/**
 * Wraps each loaded drawable in a new StickerImage carrying path and url, and adds it to the view.
 */
final class StickerTarget extends SimpleTarget {
    final FreeStyleView stickerView;
    final FreeStyleActivity activity;
    final String path;
    final String url;

    StickerTarget(FreeStyleView stickerView, FreeStyleActivity activity, String path, String url) {
        super();
        this.stickerView = stickerView;
        this.activity = activity;
        this.path = path;
        this.url = url;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable bitmap = (Drawable) resource;
        // Each completed load adds one more sticker; nothing is replaced here.
        stickerView.addSticker(new StickerImage(activity, bitmap, path, url));
    }
}
