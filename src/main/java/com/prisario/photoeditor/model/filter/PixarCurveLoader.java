package com.prisario.photoeditor.model.filter;

import photo.editor.photofilter.photocollage.R;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

/**
 * Runnable queued by PixarFilter.onInitialized that loads the raw pixar_curves image and stores
 * its texture name in the filter's first slot.
 */
final class PixarCurveLoader implements Runnable {
    final PixarFilter filter;

    PixarCurveLoader(PixarFilter pixarFilter) {
        this.filter = pixarFilter;
    }

    @Override
    public final void run() {
        filter.textureIds[0] = TextureLoader.load(filter.context, R.raw.pixar_curves);
    }
}
