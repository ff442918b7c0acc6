/*
 * Builds the Glide requests that show gallery images: thumbnails, group covers, fitted full
 * images, and zoomable ScaleImageView displays. Each request that sets override() reads the static
 * sizes, so initSizes must run before loadLarge, loadFull or loadFullLarge; until then both sizes
 * are 0. Thumbnails, group covers and full images add RotateTransformation only for a non-zero
 * orientation. loadLarge adds no transformation, while loadFullLarge adds one for every entity.
 */
package com.prisario.photoeditor.gallery.module.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.RequestBuilder;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.view.subscaleview.ScaleImageView;
import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

public final class ImageLoader {
    /**
     * Shorter-side decode limit, set by initSizes and passed as the override width.
     */
    private static int thumbMinSize;
    /**
     * Longer-side decode limit, set by initSizes and passed as the override height.
     */
    private static int thumbMaxSize;

    // Decode sizes follow the screen, capped at 720 x 1280.
    public static void initSizes(Context context) {
        DisplayMetrics minMetrics = ScreenMetrics.getDisplayMetrics(context);
        // A 1080 x 2340 screen gives min(1080, 720) = 720 here; a 480 x 800 screen gives 480.
        thumbMinSize = Math.min(Math.min(minMetrics.heightPixels, minMetrics.widthPixels), 720);
        DisplayMetrics maxMetrics = ScreenMetrics.getDisplayMetrics(context);
        // The same 1080 x 2340 screen gives min(2340, 1280) = 1280; a 480 x 800 screen gives 800.
        thumbMaxSize = Math.min(Math.max(maxMetrics.heightPixels, maxMetrics.widthPixels), 1280);
    }

    public static void loadThumb(Context context, ImageEntity entity, ImageView view) {
        // Rotated entries get RotateTransformation, whose cache key includes the angle, so each
        // angle is cached separately.
        if (entity.getOrientation() != 0) {
            Glide.with(context).load(entity.getPath())
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .placeholder(R.drawable.image_placeholder)
                    .transform(new RotateTransformation(entity.getOrientation()))
                    .error(R.drawable.image_error)
                    .into(view);
        } else {
            RequestBuilder<Drawable> builder = Glide.with(context)
                    .load(entity.getPath())
                    .placeholder(R.drawable.image_placeholder);
            // Non-image entries take dontAnimate() in place of the diskCacheStrategy step that every
            // other load here applies.
            builder = (entity.isImage() ? builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC) : builder.dontAnimate());
            builder.error(R.drawable.image_error)
                    .into(view);
        }
    }

    public static void loadGroup(BaseActivity activity, GroupEntity entity, ImageView view) {
        RequestBuilder<Drawable> builder;
        // Group covers are rotated only when the orientation is non-zero; both branches then share
        // the same caching, placeholder and error drawable.
        if (entity.getOrientation() == 0) {
            builder = Glide.with(activity).load(entity.getPath());
        } else {
            builder = Glide.with(activity).load(entity.getPath()).transform(new RotateTransformation(entity.getOrientation()));
        }
        builder.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_error)
                .into(view);
    }

    /**
     * Decodes within the screen-derived bounds and hands the result to ScaleImageTarget rather
     * than to an ImageView; no rotation, placeholder or error drawable is set here.
     */
    public static void loadLarge(BaseActivity activity, ImageEntity entity, ScaleImageView view) {
        Glide.with(activity).load(entity.getPath())
                .override(thumbMinSize, thumbMaxSize)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(new ScaleImageTarget(view, entity, activity));
    }

    /**
     * Fits the image inside thumbMinSize x thumbMaxSize; the two branches differ only in the
     * RotateTransformation step, and neither sets a placeholder.
     */
    public static void loadFull(Context context, ImageEntity entity, ImageView view) {
        if (entity.getOrientation() != 0) {
            Glide.with(context).load(entity.getPath())
                    .override(thumbMinSize, thumbMaxSize)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new RotateTransformation(entity.getOrientation()))
                    .error(R.drawable.image_error)
                    .into(view);
        } else {
            Glide.with(context).load(entity.getPath())
                    .override(thumbMinSize, thumbMaxSize)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .error(R.drawable.image_error)
                    .into(view);
        }
    }

    /**
     * Unlike loadLarge, rotation is part of the request even for orientation 0, and
     * FallbackScaleTarget receives the result.
     */
    public static void loadFullLarge(BaseActivity activity, ImageEntity entity, ScaleImageView view) {
        Glide.with(activity).load(entity.getPath())
                .override(thumbMinSize, thumbMaxSize)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new RotateTransformation(entity.getOrientation()))
                .into(new FallbackScaleTarget(view, entity, activity));
    }
}
