/*
 * Glide target that wraps a loaded drawable in a StickerImage carrying the path and url, passes it
 * to FreeStyleView.replace, and then shows the single-photo edit screen. isReplace is forwarded
 * unchanged as the third argument of replace.
 */
package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.myview.freestyle.StickerImage;

final class StickerReplaceTarget extends SimpleTarget {
    final FreeStyleView stickerView;
    final FreeStyleActivity activity;
    final String path;
    final String url;
    final boolean isReplace;

    StickerReplaceTarget(FreeStyleView stickerView, FreeStyleActivity activity, String path, String url, boolean isReplace) {
        super();
        this.stickerView = stickerView;
        this.activity = activity;
        this.path = path;
        this.url = url;
        this.isReplace = isReplace;
    }

    @Override
    public final void onResourceReady(Object resource, Transition transition) {
        Drawable bitmap = (Drawable) resource;
        // The view is updated before showSinglePhotoEdit runs.
        stickerView.replace(new StickerImage(activity, bitmap, path, url), true, isReplace);
        activity.showSinglePhotoEdit();
    }
}
