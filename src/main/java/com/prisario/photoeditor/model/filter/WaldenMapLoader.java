/*
 * When run, loads both Walden textures into the filter's textureIds, reading them through the
 * filter's stored context.
 */
package com.prisario.photoeditor.model.filter;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

import photo.editor.photofilter.photocollage.R;

final class WaldenMapLoader implements Runnable {
    final WaldenFilter filter;

    WaldenMapLoader(WaldenFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        // Slot 0 matters most here, because the bind loop ignores slot 1 unless slot 0 is set.
        filter.textureIds[0] = TextureLoader.loadTexture(filter.context, R.raw.walden_map);
        filter.textureIds[1] = TextureLoader.loadTexture(filter.context, R.raw.vignette_map);
    }
}
