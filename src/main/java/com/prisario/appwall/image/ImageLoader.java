package com.prisario.appwall.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads gift icons into image views: a downloaded file by path, or an address on the web.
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
}
