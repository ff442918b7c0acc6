package com.prisario.appwall.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lb.library.ApplicationHolder;

import java.io.File;

/**
 * Loads gift icons and posters: into image views (a downloaded file by path, or an address on
 * the web), into the picture cache ahead of time, or as a bitmap.
 */
public final class ImageLoader {

    /**
     * An empty path leaves the view as it is.
     */
    public static void load(ImageView imageView, String path) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(imageView).load(new File(path)).into(imageView);
        }
    }

    public static void display(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView).load(url).into(imageView);
        }
    }

    /**
     * The default picture shows while the picture loads, if it fails, and when there is no
     * address.
     */
    public static void display(ImageView imageView, String url, Drawable defaultDrawable) {
        if (TextUtils.isEmpty(url)) {
            Glide.with(imageView).clear(imageView);
            imageView.setImageDrawable(defaultDrawable);
        } else {
            Glide.with(imageView).load(url).placeholder(defaultDrawable).error(defaultDrawable).into(imageView);
        }
    }

    /**
     * Fetches the picture into the cache, so it shows at once later. An empty address does
     * nothing.
     */
    /**
     * The picture at url as Glide has it cached (from preload), or null when it is not there yet
     * or cannot be waited for on this thread.
     */
    public static Bitmap loadBitmap(String url) {
        try {
            return Glide.with(ApplicationHolder.getInstance().getContext()).asBitmap().load(url)
                    .onlyRetrieveFromCache(true).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    public static void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(ApplicationHolder.getInstance().getContext()).load(url).preload();
        }
    }
}
