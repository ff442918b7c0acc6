/*
 * A ProgressFilter whose neutral progress is 50, so isZero holds only at that setting.
 */
package com.prisario.photoeditor.model.autofix;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * Contrast, GPUImage's shader: progress 50 is contrast 1, 0 is 0.5, 100 is 1.5.
 */
public final class ContrastFilter extends ProgressFilter {

    public ContrastFilter() {
        super(GPUImageContrastFilter.CONTRAST_FRAGMENT_SHADER, "contrast", 50);
    }

    @Override
    float value(int progress) {
        // Linear, 0.01 per step: AutoFixFilter's progress 60 gives contrast 1.1.
        return 1f + (progress - 50) / 100f;
    }
}
