/*
 * When run, loads the refraction texture into slot 0 of the filter's textureIds using the filter's
 * stored context. Once that slot is set, WaveFilter's bind hooks start using the texture.
 */
package com.prisario.photoeditor.model.filter;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

final class WaveTextureLoader implements Runnable {
    final WaveFilter filter;

    WaveTextureLoader(WaveFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        filter.textureIds[0] = TextureLoader.loadTexture(filter.context, R.raw.refraction);
    }
}
