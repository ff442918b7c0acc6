package com.prisario.photoeditorpro.app;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import g3.a_2;

import java.io.InputStream;

import network.HttpClientHolder;

import x2.h_2;

/**
 * Glide module that registers a custom loader on the registry.
 */
public class ProjectModule extends a_2 {
    @Override
    public boolean c() {
        return false;
    }

    @Override
    public void a(Context context, c_2 builder, Registry registry) {
        // Loads h_2 models to InputStream through OkHttp, using the client shared from
        // HttpClientHolder.
        registry.r(h_2.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientHolder.getInstance().getClient()));
    }
}
