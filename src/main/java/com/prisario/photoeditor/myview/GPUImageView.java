/*
 * Wraps GPUImage's own view, full size, inside a FrameLayout and forwards image, render and
 * background calls to it. setFilter wraps an app Filter in GpuRenderer.FilterBridge so the library
 * can draw it.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.prisario.photoeditor.model.autofix.GpuRenderer;
import com.prisario.photoeditor.model.autofix.filter.Filter;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * The older editor tools' GL preview: GPUImage's own GPUImageView showing the photo through one of
 * the app's filters (a plain Filter until one is set).
 */
public class GPUImageView extends FrameLayout {
    private final jp.co.cyberagent.android.gpuimage.GPUImageView view;
    /**
     * Keeps the unwrapped filter, so getFilter returns the app's object rather than the bridge.
     */
    private Filter filter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new jp.co.cyberagent.android.gpuimage.GPUImageView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A plain Filter gives the view a filter before any caller sets one.
        setFilter(new Filter());
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
        // Each call builds a new bridge around the given filter.
        view.setFilter(new GpuRenderer.FilterBridge(filter));
    }

    public Filter getFilter() {
        return filter;
    }

    public void setImage(Bitmap bitmap) {
        view.setImage(bitmap);
    }

    public void requestRender() {
        view.requestRender();
    }

    public void setBackgroundColor(float red, float green, float blue) {
        view.setBackgroundColor(red, green, blue);
    }

    public GPUImage getGPUImage() {
        return view.getGPUImage();
    }
}
