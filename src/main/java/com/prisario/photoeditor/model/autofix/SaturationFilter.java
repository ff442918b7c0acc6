package com.prisario.photoeditor.model.autofix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Saturation, GPUImage's shader: progress 50 is saturation 1, 0 grey, 100 twice as saturated.
 */
public final class SaturationFilter extends ProgressFilter {

    public SaturationFilter() {
        super(GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER, "saturation", 50);
    }

    @Override
    float value(int progress) {
        return progress / 50f;
    }
}
