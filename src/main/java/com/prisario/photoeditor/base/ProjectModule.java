/*
 * Replaces Glide's loader for d2.h_2 models so their InputStreams are fetched through the shared
 * HttpClientManager OkHttp client. Manifest parsing is off, so Glide does not read modules
 * declared in the manifest.
 */
package com.prisario.photoeditor.base;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;

import http.HttpClientManager;

public class ProjectModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        registry.replace(d2.h_2.class, InputStream.class,
                new OkHttpUrlLoader.Factory(HttpClientManager.getInstance().getClient()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
