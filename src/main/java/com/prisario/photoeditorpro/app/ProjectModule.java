/*
 * Glide configuration module that makes Glide fetch URL models through OkHttp with the app's
 * shared HTTP client. Glide's annotation processor finds it through the @GlideModule annotation.
 */
package com.prisario.photoeditorpro.app;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import network.HttpClientHolder;

import com.bumptech.glide.load.model.GlideUrl;

@GlideModule
public class ProjectModule extends AppGlideModule {
    /**
     * Returning false stops Glide from also scanning the manifest for declared modules, so only
     * this annotated module is applied.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide builder, Registry registry) {
        // Loads GlideUrl models to InputStream through OkHttp, using the client shared from
        // HttpClientHolder.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientHolder.getInstance().getClient()));
    }
}
