/*
 * Span lookup for SelectActivity's photo grid that asks mPhotoAdapter which positions are headers
 * and takes the span count from the GridLayoutManager passed in, not from a field of the activity.
 */
package com.prisario.photoeditor.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

final class PhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SelectActivity activity;
    final GridLayoutManager manager;

    PhotoSpanSizeLookup(SelectActivity activity, GridLayoutManager manager) {
        this.activity = activity;
        this.manager = manager;
    }

    // Header rows span the whole grid
    @Override
    public final int getSpanSize(int position) {
        return activity.mPhotoAdapter.isHeader(position) ? manager.getSpanCount() : 1;
    }
}
