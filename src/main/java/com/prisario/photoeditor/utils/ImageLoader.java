package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.load.b.y;
import com.bumptech.glide.load.d.a.e;
import com.bumptech.glide.load.n;
import com.bumptech.glide.p;
import com.bumptech.glide.request.target.ViewTarget;
import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.model.media.MediaKey;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.myview.freestyle.StickerImage;
import com.lb.library.DensityUtil;

import java.io.File;
import java.util.concurrent.ExecutionException;

import photo.editor.photofilter.photocollage.R;

/**
 * Static helpers that start Glide loads and hand the results to views, stickers or collage cells.
 */
public final class ImageLoader {
    /**
     * Blocks the calling thread until the bitmap is ready. Target is a 56dp square; returns null
     * if the load fails or the wait is interrupted.
     */
    public static Bitmap loadBitmap(Activity activity, String url) {
        int size = DensityUtil.dp2px(activity, 56.0f);
        try {
            return (Bitmap) ((p) ((p) ((p) c_2.a(activity).d().a(url).a(y.b)).a(true)).g()).a(size, size).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Also blocks, but failures reach the caller instead of becoming null. Size is 720 by 720.
     */
    public static Bitmap loadBitmapWithTransform(Activity activity, String url, n<Bitmap> transformation) throws InterruptedException, ExecutionException {
        return (Bitmap) ((p) ((p) c_2.a(activity).d().a(url).a(transformation)).b(720, 720)).a().get();
    }

    public static String getGroupStickerUrl(int id) {
        return "file:///android_asset/sticker/" + id + "/sticker_group_" + id + ".webp";
    }

    public static String getStickerUrl(int groupId, int id) {
        return "file:///android_asset/sticker/" + groupId + "/sticker_" + groupId + "_" + id + ".png";
    }

    /**
     * Type 0 selects the background folder; any other value selects sticker.
     */
    public static String getGroupIconUrl(int type, int id) {
        String parent = type == 0 ? "background" : "sticker";
        return "file:///android_asset/group/" + parent + "/" + parent + "_group_" + id + ".webp";
    }

    /**
     * The view must hold an Integer under the group_icon tag; the listener sets the drawable only
     * while that tag equals position.
     */
    public static void loadResourceImage(Context context, int resId, ImageView imageView, int position) {
        c_2.b(context).a(Integer.valueOf(resId)).a(new GroupIconListener(position, imageView)).a(imageView);
    }

    public static void loadBitmapIntoTarget(Context context, e diskCacheStrategy, String url, ViewTarget<View, Bitmap> target) {
        ((p) ((p) c_2.b(context).d().b(560, 560)).a(diskCacheStrategy)).a(url).a(target);
    }

    public static void loadFileImage(Context context, File file, ImageView imageView, long modifiedTime) {
        ((p) ((p) c_2.b(context).a(file).a(new MediaKey(modifiedTime))).b(R.drawable.puzzle_error)).a(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        ((p) ((p) c_2.b(context).a(url).a(R.drawable.loading_fail)).a(y.b)).a(imageView);
    }

    /**
     * tagViewId must be a tag key under which the view holds an Integer position.
     */
    public static void loadTaggedImage(Context context, String url, ImageView imageView, int tagViewId, int position) {
        ((p) ((p) c_2.b(context).a(url).a(R.drawable.loading_fail)).l()).a(new TagCheckListener(position, imageView, tagViewId)).a(imageView);
    }

    /**
     * Decodes on the calling thread. The bitmap is stored as the history's current bitmap before
     * it is shown; undecodable data gives null for both.
     */
    public static void setImageFromBytes(ImageView imageView, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        EditHistory.getInstance().setCurrentBitmap(bitmap);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * The sticker is added when the load completes, not when this returns. Size 640 by 640.
     */
    public static void addStickerToView(FreeStyleActivity activity, String path, String resourceId, FreeStyleView freeStyleView) {
        ((p) ((p) c_2.a(activity).a(resourceId).a(y.b)).b(640, 640)).a(new StickerTarget(freeStyleView, activity, path, resourceId));
    }

    public static void replaceStickerInView(FreeStyleActivity activity, String path, String resourceId, FreeStyleView freeStyleView, boolean isAnimation) {
        p builder = (p) ((p) c_2.a(activity).a(resourceId).a(y.b)).b(640, 640);
        // The handled sticker's loader is attached only for animated replaces with a sticker
        // present; the flag is also passed on as the target's replace flag.
        if (isAnimation) {
            StickerImage image = freeStyleView.getHandlingSticker();
            if (image != null) {
                builder.a(image.getLoader());
            }
        }
        builder.a(new StickerReplaceTarget(freeStyleView, activity, path, resourceId, isAnimation));
    }

    /**
     * Requests 720 by 720 with the given transformation applied.
     */
    public static void loadCollageImage(GridCollageActivity activity, String path, n<Bitmap> transformation, ImageView imageView, boolean setBackground, boolean autoSelectPhoto) {
        p builder = (p) ((p) c_2.a(activity).a(path).b(720, 720)).a(transformation);
        // Background loads go through PhotoImageTarget and skip auto selection.
        if (setBackground) {
            builder.a(new PhotoImageTarget(imageView));
            return;
        }
        builder.a(imageView);
        // Selection runs right away, before the image arrives; imageView must then be a
        // JigsawModelView.
        if (autoSelectPhoto) {
            activity.onPhotoTaped((JigsawModelView) imageView);
        }
    }
}
