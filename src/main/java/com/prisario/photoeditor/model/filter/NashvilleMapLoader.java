package com.prisario.photoeditor.model.filter;

import photo.editor.photofilter.photocollage.R;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

/**
 * Runnable queued by NashvilleFilter.onInitialized that loads the raw nashvillemap image and
 * stores its texture name in the filter's first slot.
 */
final class NashvilleMapLoader implements Runnable {
    final NashvilleFilter filter;

    NashvilleMapLoader(NashvilleFilter nashvilleFilter) {
        this.filter = nashvilleFilter;
    }

    @Override
    public final void run() {
        filter.textureIds[0] = TextureLoader.load(filter.context, R.raw.nashvillemap);
    }
}
