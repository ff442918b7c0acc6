package com.prisario.photoeditor.model.autofix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/**
 * Exposure, GPUImage's shader: progress 50 is no change, 0 one stop down, 100 one stop up.
 */
public final class ExposureFilter extends ProgressFilter {

    public ExposureFilter() {
        super(GPUImageExposureFilter.EXPOSURE_FRAGMENT_SHADER, "exposure", 50);
    }

    @Override
    float value(int progress) {
        return (progress - 50) / 50f;
    }
}
