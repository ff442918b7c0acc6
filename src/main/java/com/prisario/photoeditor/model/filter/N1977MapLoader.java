package com.prisario.photoeditor.model.filter;

import photo.editor.photofilter.photocollage.R;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

/**
 * Runnable queued by N1977Filter.onInitialized that loads n1977map into slot 0 and n1977blowout
 * into slot 1. This matches the sampler order, inputImageTexture2 then inputImageTexture3.
 */
final class N1977MapLoader implements Runnable {
    final N1977Filter filter;

    N1977MapLoader(N1977Filter n1977Filter) {
        this.filter = n1977Filter;
    }

    @Override
    public final void run() {
        filter.textureIds[0] = TextureLoader.load(filter.context, R.raw.n1977map);
        filter.textureIds[1] = TextureLoader.load(filter.context, R.raw.n1977blowout);
    }
}
