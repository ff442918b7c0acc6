package com.prisario.photoeditor.model.autofix;

import com.prisario.photoeditor.model.autofix.filter.FilterGroup;

/**
 * The editor's one-tap fix, made of this package's adjustments at fixed settings: the shadows
 * lifted, a little more contrast and colour, a light sharpening.
 */
public final class AutoFixFilter extends FilterGroup {

    public AutoFixFilter() {
        super(null);
        addFilter(at(new HighlightShadowFilter(), 30));
        addFilter(at(new ContrastFilter(), 60));
        addFilter(at(new SaturationFilter(), 60));
        addFilter(at(new SharpenFilter(), 15));
    }

    private static ProgressFilter at(ProgressFilter filter, int progress) {
        filter.setProgress(progress);
        return filter;
    }
}
