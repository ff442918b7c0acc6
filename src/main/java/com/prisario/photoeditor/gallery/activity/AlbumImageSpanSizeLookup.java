package com.prisario.photoeditor.gallery.activity;

import android.support.v7.widget.cn;

/**
 * The same rule for the album image grid, with the span total taken from mImageLayoutManager.
 */
final class AlbumImageSpanSizeLookup extends cn {
    final SelectActivity activity;

    AlbumImageSpanSizeLookup(SelectActivity activity) {
        this.activity = activity;
    }

    // Header rows span the whole grid
    @Override
    public final int a(int position) {
        return activity.mAlbumImageAdapger.isHeaderPosition(position) ? activity.mImageLayoutManager.c() : 1;
    }
}
