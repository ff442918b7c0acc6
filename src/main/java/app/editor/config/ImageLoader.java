package app.editor.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerView;

/**
 * Glide loads of remote URLs, asset URLs and local paths into image views, plain or with
 * rounded corners, and of sticker images onto a sticker view.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Drops a pending load and leaves the view empty.
     */
    public static void loadDefault(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
        imageView.setImageDrawable(null);
    }

    public static void loadUrl(Context context, String url, ImageView imageView) {
        load(context, url, imageView);
    }

    /**
     * A placeholder of 0 shows nothing while loading.
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * Centre-cropped with corners rounded by radiusDp.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int radiusDp) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, radiusDp)))
                .into(imageView);
    }

    public static void loadRounded(Context context, String url, ImageView imageView, int radiusDp) {
        loadImage(context, url, imageView, radiusDp);
    }

    /**
     * A drawable resource, centre-cropped with corners rounded by radiusDp.
     */
    public static void loadRoundedImage(Context context, int resId, ImageView imageView, int radiusDp) {
        Glide.with(context).load(resId)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, radiusDp)))
                .into(imageView);
    }

    /**
     * Sizes the view to the given height (its width is height times ratio) before loading, so a
     * grid cell takes its final size before the image arrives.
     */
    public static void loadImageWithRatio(Context context, String url, ImageView imageView, int radiusDp, float ratio, int height) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = height;
        imageView.setLayoutParams(params);
        Glide.with(context).load(url)
                .override((int) (height * ratio), height)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, radiusDp)))
                .into(imageView);
    }

    /**
     * A local photo file, center-cropped.
     */
    public static void loadPhoto(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }

    public static void displayPath(Context context, String path, ImageView imageView) {
        loadPhoto(context, path, imageView);
    }

    public static void displayResource(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * Stops any load into imageView and empties it.
     */
    public static void clear(Context context, ImageView imageView) {
        Glide.with(context).clear(imageView);
    }

    public static void displayEmpty(Context context, ImageView imageView) {
        clear(context, imageView);
    }

    /**
     * A drawable resource with rounded corners of radiusDp.
     */
    public static void displayCornerResource(Context context, int resId, ImageView imageView, int radiusDp) {
        Glide.with(context).load(resId).transform(new CenterCrop(), new RoundedCorners(Math.max(1, DensityUtils.dp2px(context, radiusDp)))).into(imageView);
    }

    /**
     * Loads the image at path as a bitmap into target.
     */
    public static void loadBitmap(Context context, String path, CustomTarget<Bitmap> target) {
        Glide.with(context).asBitmap().load(path).into(target);
    }

    /**
     * Loads the image at path and adds it to the sticker view as a sticker that keeps the path.
     */
    public static void addSticker(Context context, final StickerView stickerView, final String path) {
        Glide.with(context).load(path).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                stickerView.addSticker(new DrawableSticker(resource, path));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
