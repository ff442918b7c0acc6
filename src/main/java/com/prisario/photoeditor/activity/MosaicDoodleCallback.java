/*
 * DoodlePen for MosaicActivity that does nothing. draw and config are empty, and it keeps no state
 * beyond the activity reference.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Canvas;

import com.prisario.photoeditor.myview.doodle.core.DoodleItem;
import com.prisario.photoeditor.myview.doodle.core.DoodlePen;
import com.prisario.photoeditor.myview.doodle.core.DoodleState;

final class MosaicDoodleCallback implements DoodlePen {
    final MosaicActivity activity;

    MosaicDoodleCallback(MosaicActivity mosaicActivity) {
        activity = mosaicActivity;
    }

    @Override
    public final void draw(Canvas canvas, DoodleItem item) {
    }

    @Override
    public final void config(DoodleState state) {
    }

    @Override
    public final DoodlePen copy() {
        // With no per-pen state to duplicate, every copy is this same instance.
        return this;
    }
}
