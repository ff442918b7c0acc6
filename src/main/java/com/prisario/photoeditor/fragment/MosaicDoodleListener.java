package com.prisario.photoeditor.fragment;

import android.graphics.Canvas;

import com.prisario.photoeditor.myview.doodle.core.DoodleEvent;
import com.prisario.photoeditor.myview.doodle.core.DoodleItem;
import com.prisario.photoeditor.myview.doodle.core.DoodleListener;

/**
 * Returns itself as the listener and ignores draw and touch callbacks; it only fills the
 * DoodleListener slot.
 */
final class MosaicDoodleListener implements DoodleListener {
    final MosaicFragment fragment;

    private MosaicDoodleListener(MosaicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The byte argument is unused; it only reaches the private constructor.
     */
    MosaicDoodleListener(MosaicFragment fragment, byte ignored) {
        this(fragment);
    }

    @Override
    public final DoodleListener getDoodleListener() {
        return this;
    }

    @Override
    public final void onDrawDoodle(Canvas canvas, DoodleItem doodleItem) {
    }

    @Override
    public final void onTouchDoodle(DoodleEvent doodleEvent) {
    }
}
