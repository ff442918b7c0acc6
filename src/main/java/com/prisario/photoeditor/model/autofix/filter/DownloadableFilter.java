package com.prisario.photoeditor.model.autofix.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.prisario.photoeditor.model.autofix.DualTextureFilter;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * A colour lookup filter whose lookup image is downloaded: the file at the given path, once it is
 * there, is the second texture. getKey (or getAssetPath) names the remote file.
 */
public abstract class DownloadableFilter extends DualTextureFilter {
    private final String path;
    private boolean loaded;

    public DownloadableFilter(String path, Context context) {
        super(GPUImageLookupFilter.LOOKUP_FRAGMENT_SHADER);
        this.path = path;
        loadBitmap();
    }

    /**
     * The lookup image, once its file is there: when the filter is made, or when it is first drawn
     * after a download.
     */
    private void loadBitmap() {
        if (!loaded && path != null && new File(path).exists()) {
            setBitmap(BitmapFactory.decodeFile(path));
            loaded = true;
        }
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        loadBitmap();
        setFloat(intensityLocation, getIntensity() / 100f);
    }

    @Override
    public void setIntensity(int intensity) {
        super.setIntensity(intensity);
        setFloat(intensityLocation, intensity / 100f);
    }

    public String getPath() {
        return path;
    }

    public String getAssetPath() {
        return null;
    }

    public String getKey() {
        return getAssetPath();
    }

    public String getDownloadUrl() {
        return getKey();
    }
}
