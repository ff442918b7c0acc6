/*
 * Span lookup for SimilarPhotoActivity that asks mAdapter which positions are headers and reads
 * mLayoutManager's span count on every call; with 3 spans, for example, a photo takes 1 and a
 * header takes 3.
 */
package com.prisario.photoeditor.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

final class SimilarPhotoSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SimilarPhotoActivity activity;

    SimilarPhotoSpanSizeLookup(SimilarPhotoActivity activity) {
        this.activity = activity;
    }

    // Header rows span the whole grid
    @Override
    public final int getSpanSize(int position) {
        return activity.mAdapter.isHeader(position) ? activity.mLayoutManager.getSpanCount() : 1;
    }
}
