package com.prisario.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.ViewTarget;
import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.model.media.MediaKey;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelView;
import com.lb.library.DensityUtils;

import java.io.File;
import java.util.concurrent.ExecutionException;

import photo.editor.photofilter.photocollage.R;

public final class ImageLoader {
    public static Bitmap loadBitmap(Activity activity, String url) {
        // Loads a 56 dp square, center-cropped and kept out of both caches. get() blocks, so this
        // must run off the main thread, and any failure returns null.
        int size = DensityUtils.dp2px(activity, 56.0f);
        try {
            return Glide.with(activity).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop().submit(size, size).get();
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmapWithTransform(Activity activity, String url, Transformation<Bitmap> transformation) throws InterruptedException, ExecutionException {
        // Unlike loadBitmap, this blocking call lets loading errors propagate and caps the result
        // at 720 by 720.
        return Glide.with(activity).asBitmap().load(url).transform(transformation).override(720, 720).submit().get();
    }

    public static String getGroupStickerUrl(int id) {
        return "file:///android_asset/sticker/" + id + "/sticker_group_" + id + ".webp";
    }

    public static String getStickerUrl(int groupId, int id) {
        return "file:///android_asset/sticker/" + groupId + "/sticker_" + groupId + "_" + id + ".png";
    }

    public static String getGroupIconUrl(int type, int id) {
        // Type 0 selects backgrounds and any other value selects stickers, so type 1 with id 2
        // gives .../group/sticker/sticker_group_2.webp.
        String parent = type == 0 ? "background" : "sticker";
        return "file:///android_asset/group/" + parent + "/" + parent + "_group_" + id + ".webp";
    }

    public static void loadResourceImage(Context context, int resId, ImageView imageView, int position) {
        Glide.with(context).load(resId).listener(new GroupIconListener(position, imageView)).into(imageView);
    }

    public static void loadBitmapIntoTarget(Context context, BitmapTransformation diskCacheStrategy, String url, ViewTarget<View, Bitmap> target) {
        Glide.with(context).asBitmap().override(560, 560).transform(diskCacheStrategy).load(url).into(target);
    }

    public static void loadFileImage(Context context, File file, ImageView imageView, long modifiedTime) {
        // A MediaKey built from modifiedTime is added to the cache key, and
        // R.drawable.puzzle_error shows if the file cannot load.
        Glide.with(context).load(file).signature(new MediaKey(modifiedTime)).error(R.drawable.puzzle_error).into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.drawable.loading_fail).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void loadTaggedImage(Context context, String url, ImageView imageView, int tagViewId, int position) {
        // The listener applies the result only if the view's tag under tagViewId still equals
        // position.
        Glide.with(context).load(url).placeholder(R.drawable.loading_fail).disallowHardwareConfig().listener(new TagCheckListener(position, imageView, tagViewId)).into(imageView);
    }

    public static void setImageFromBytes(ImageView imageView, byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        // The decoded bitmap, which is null if the bytes cannot be decoded, becomes EditHistory's
        // current bitmap before it is shown.
        EditHistory.getInstance().setCurrentBitmap(bitmap);
        imageView.setImageBitmap(bitmap);
    }

    public static void loadCollageImage(GridCollageActivity activity, String path, Transformation<Bitmap> transformation, ImageView imageView, boolean setBackground, boolean autoSelectPhoto) {
        RequestBuilder builder = Glide.with(activity).load(path).override(720, 720).transform(transformation);
        if (setBackground) {
            // Returns early, so autoSelectPhoto is ignored when setBackground is true.
            builder.into(new PhotoImageTarget(imageView));
            return;
        }
        builder.into(imageView);
        if (autoSelectPhoto) {
            // Runs right after the load starts, not when it finishes; imageView must be a
            // JigsawModelView for this cast.
            activity.onPhotoTaped((JigsawModelView) imageView);
        }
    }
}
