package com.prisario.photoeditor.gallery.module.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.b.y;
import com.bumptech.glide.p;
import com.prisario.photoeditor.gallery.base.BaseActivity;
import com.prisario.photoeditor.gallery.entity.GroupEntity;
import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.view.subscaleview.ScaleImageView;
import com.lb.library.ScreenMetrics;

import photo.editor.photofilter.photocollage.R;

/**
 * Static entry points for loading images into views. Call initSizes first, or the sizes used by
 * loadLarge, loadFull and loadFullLarge stay at 0.
 */
public final class ImageLoader {
    private static int thumbMinSize;
    private static int thumbMaxSize;

    // Decode sizes follow the screen, capped at 720 x 1280.
    public static void initSizes(Context context) {
        DisplayMetrics minMetrics = ScreenMetrics.getDisplayMetrics(context);
        // Shorter screen side, at most 720. For example, 1080 x 2340 gives 720 and 480 x 800 gives
        // 480.
        thumbMinSize = Math.min(Math.min(minMetrics.heightPixels, minMetrics.widthPixels), 720);
        DisplayMetrics maxMetrics = ScreenMetrics.getDisplayMetrics(context);
        // Longer screen side, at most 1280. For example, 1080 x 2340 gives 1280 and 480 x 800
        // gives 800.
        thumbMaxSize = Math.min(Math.max(maxMetrics.heightPixels, maxMetrics.widthPixels), 1280);
    }

    public static void loadThumb(Context context, ImageEntity entity, ImageView view) {
        // Only a non-zero orientation adds a rotation by that many degrees.
        if (entity.getOrientation() != 0) {
            c_2.b(context).a(entity.getPath())
                    .a(y.e)
                    .a(R.drawable.image_placeholder)
                    .a(new RotateTransformation(entity.getOrientation()))
                    .b(R.drawable.image_error)
                    .a(view);
        } else {
            p<Drawable> builder = c_2.b(context)
                    .a(entity.getPath())
                    .a(R.drawable.image_error);
            // Non-image entries take j() in place of the a(y.e) step that every other load here
            // applies.
            builder = (entity.isImage() ? builder.a(y.e) : builder.j());
            builder.b(R.drawable.image_error)
                    .a(view);
        }
    }

    public static void loadGroup(BaseActivity activity, GroupEntity entity, ImageView view) {
        p<Drawable> builder;
        // Rotation is added only when the orientation is non-zero.
        if (entity.getOrientation() == 0) {
            builder = c_2.a(activity).a(entity.getPath());
        } else {
            builder = c_2.a(activity).a(entity.getPath()).a(new RotateTransformation(entity.getOrientation()));
        }
        builder.a(y.e)
                .a(R.drawable.image_placeholder)
                .b(R.drawable.image_error)
                .a(view);
    }

    public static void loadLarge(BaseActivity activity, ImageEntity entity, ScaleImageView view) {
        // The result goes to ScaleImageTarget rather than straight into the view, so a bitmap can
        // be handed over together with its orientation.
        c_2.a(activity).a(entity.getPath())
                .b(thumbMinSize, thumbMaxSize)
                .a(y.e)
                .a(new ScaleImageTarget(view, entity, activity));
    }

    public static void loadFull(Context context, ImageEntity entity, ImageView view) {
        if (entity.getOrientation() != 0) {
            c_2.b(context).a(entity.getPath())
                    .b(thumbMinSize, thumbMaxSize)
                    .l()
                    .a(y.e)
                    .a(new RotateTransformation(entity.getOrientation()))
                    .b(R.drawable.image_error)
                    .a(view);
        } else {
            c_2.b(context).a(entity.getPath())
                    .b(thumbMinSize, thumbMaxSize)
                    .l()
                    .a(y.e)
                    .b(R.drawable.image_error)
                    .a(view);
        }
    }

    public static void loadFullLarge(BaseActivity activity, ImageEntity entity, ScaleImageView view) {
        // Unlike loadFull, the rotation is added even when the orientation is 0.
        c_2.a(activity).a(entity.getPath())
                .b(thumbMinSize, thumbMaxSize)
                .a(y.e)
                .a(new RotateTransformation(entity.getOrientation()))
                .a(new FallbackScaleTarget(view, entity, activity));
    }
}
