/*
 * Span lookup for SelectActivity's album image grid; the span count is read from
 * mImageLayoutManager on every call, so a header follows any later change in the column count.
 */
package com.prisario.photoeditor.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

final class AlbumImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SelectActivity activity;

    AlbumImageSpanSizeLookup(SelectActivity activity) {
        this.activity = activity;
    }

    // Header rows span the whole grid
    @Override
    public final int getSpanSize(int position) {
        return activity.mAlbumImageAdapger.isHeader(position) ? activity.mImageLayoutManager.getSpanCount() : 1;
    }
}
