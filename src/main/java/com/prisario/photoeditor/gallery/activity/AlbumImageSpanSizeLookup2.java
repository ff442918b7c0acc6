package com.prisario.photoeditor.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Makes header rows fill the whole grid row.
 */
final class AlbumImageSpanSizeLookup2 extends GridLayoutManager.SpanSizeLookup {
    final AlbumImageActivity activity;

    AlbumImageSpanSizeLookup2(AlbumImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        // Header positions take c() spans; every other position takes exactly one span.
        return activity.mAdapter.isHeader(position) ? activity.mLayoutManager.getSpanCount() : 1;
    }
}
