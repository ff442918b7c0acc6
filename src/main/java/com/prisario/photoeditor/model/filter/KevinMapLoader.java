package com.prisario.photoeditor.model.filter;

import photo.editor.photofilter.photocollage.R;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

/**
 * Runnable queued by KevinFilter.onInitialized that loads the raw kelvinmap image as a texture and
 * stores its name in the filter's first lookup slot.
 */
final class KevinMapLoader implements Runnable {
    final KevinFilter filter;

    KevinMapLoader(KevinFilter kevinFilter) {
        this.filter = kevinFilter;
    }

    @Override
    public final void run() {
        filter.textureIds[0] = TextureLoader.load(filter.context, R.raw.kelvinmap);
    }
}
