package com.prisario.photoeditor.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Makes header rows fill the whole grid row.
 */
final class AlbumImageActivitySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final AlbumImageActivity activity;

    AlbumImageActivitySpanSizeLookup(AlbumImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        // Header positions take getSpanCount() spans; every other position takes exactly one span.
        return activity.mAdapter.isHeader(position) ? activity.mLayoutManager.getSpanCount() : 1;
    }
}
