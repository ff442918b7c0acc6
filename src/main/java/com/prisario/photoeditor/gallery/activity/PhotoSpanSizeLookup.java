package com.prisario.photoeditor.gallery.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.cn;

/**
 * Span sizes for SelectActivity's photo grid. Items that are not headers take one span each.
 */
final class PhotoSpanSizeLookup extends cn {
    final SelectActivity activity;
    final GridLayoutManager manager;

    PhotoSpanSizeLookup(SelectActivity activity, GridLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    // Header rows span the whole grid
    @Override
    public final int a(int position) {
        return activity.mPhotoAdapter.isHeaderPosition(position) ? manager.c() : 1;
    }
}
