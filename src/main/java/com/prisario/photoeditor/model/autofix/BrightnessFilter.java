package com.prisario.photoeditor.model.autofix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * Brightness, GPUImage's shader: progress 50 leaves it, 0 darkens by half, 100 lightens by half.
 */
public final class BrightnessFilter extends ProgressFilter {

    public BrightnessFilter() {
        super(GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER, "brightness", 50);
    }

    @Override
    float value(int progress) {
        return (progress - 50) / 100f;
    }
}
