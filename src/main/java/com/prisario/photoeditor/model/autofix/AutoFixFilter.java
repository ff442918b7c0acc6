package com.prisario.photoeditor.model.autofix;

import com.prisario.photoeditor.model.autofix.filter.FilterGroup;

/**
 * The editor's one-tap fix, made of this package's adjustments at fixed settings: the shadows
 * lifted, a little more contrast and colour, a light sharpening.
 */
public final class AutoFixFilter extends FilterGroup {

    public AutoFixFilter() {
        super(null);
        HighlightShadowFilter shadows = new HighlightShadowFilter();
        shadows.setProgress(30);
        addFilter(shadows);
        ContrastFilter contrast = new ContrastFilter();
        contrast.setProgress(60);
        addFilter(contrast);
        SaturationFilter saturation = new SaturationFilter();
        saturation.setProgress(60);
        addFilter(saturation);
        SharpenFilter sharpen = new SharpenFilter();
        sharpen.setProgress(15);
        addFilter(sharpen);
    }
}
