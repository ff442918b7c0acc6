package com.prisario.photoeditor.fragment;

import android.graphics.Canvas;

import com.prisario.photoeditor.myview.doodle.core.DoodleItem;
import com.prisario.photoeditor.myview.doodle.core.DoodlePen;
import com.prisario.photoeditor.myview.doodle.core.DoodleState;

/**
 * A pen that neither draws nor configures anything: strokes show the colour alone. copy returns
 * itself.
 */
final class MosaicDoodleListener implements DoodlePen {
    final MosaicFragment fragment;

    MosaicDoodleListener(MosaicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final DoodlePen copy() {
        return this;
    }

    @Override
    public final void draw(Canvas canvas, DoodleItem doodleItem) {
    }

    @Override
    public final void config(DoodleState doodleState) {
    }
}
