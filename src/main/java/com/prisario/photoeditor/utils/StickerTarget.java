/*
 * Loads a sticker image with Glide and either adds it to a FreeStyleView or hands it to
 * StickerReplaceTarget to replace one. Both entry points skip the disk cache and request 640 by
 * 640. They load resourceId as a string model, and that string also becomes the sticker's url.
 */
package com.prisario.photoeditor.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.myview.freestyle.StickerImage;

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
        // The request must yield a Drawable for this cast.
        Drawable bitmap = (Drawable) resource;
        stickerView.addSticker(new StickerImage(activity, bitmap, path, url));
    }

    /**
     * path and resourceId travel into the StickerImage unchanged.
     */
    public static void addStickerToView(FreeStyleActivity activity, String path, String resourceId, FreeStyleView freeStyleView) {
        ((RequestBuilder) ((RequestBuilder) Glide.with(activity).load(resourceId).diskCacheStrategy(DiskCacheStrategy.NONE)).override(640, 640)).into(new StickerTarget(freeStyleView, activity, path, resourceId));
    }

    public static void replaceStickerInView(FreeStyleActivity activity, String path, String resourceId, FreeStyleView freeStyleView, boolean isAnimation) {
        RequestBuilder builder = (RequestBuilder) ((RequestBuilder) Glide.with(activity).load(resourceId).diskCacheStrategy(DiskCacheStrategy.NONE)).override(640, 640);
        // When isAnimation is set and a sticker is being handled, that sticker's loader is applied
        // as a transformation; with no handled sticker the image loads untransformed.
        if (isAnimation) {
            StickerImage image = freeStyleView.getHandlingSticker();
            if (image != null) {
                builder.transform(image.getLoader());
            }
        }
        // isAnimation is also passed on as the target's isReplace flag.
        builder.into(new StickerReplaceTarget(freeStyleView, activity, path, resourceId, isAnimation));
    }
}
