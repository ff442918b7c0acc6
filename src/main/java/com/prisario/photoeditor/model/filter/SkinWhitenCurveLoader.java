package com.prisario.photoeditor.model.filter;

import com.prisario.photoeditor.model.autofix.util.TextureLoader;

/**
 * Deferred load of the curve texture into slot 0, which enables binding. The filter names no curve
 * file: the curve is the identity (a 256 x 1 grey ramp), a placeholder.
 */
final class SkinWhitenCurveLoader implements Runnable {
    final SkinWhitenFilter filter;

    SkinWhitenCurveLoader(SkinWhitenFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void run() {
        filter.textureIds[0] = TextureLoader.loadTexture(CurveRamp.create(), -1, true);
    }
}
