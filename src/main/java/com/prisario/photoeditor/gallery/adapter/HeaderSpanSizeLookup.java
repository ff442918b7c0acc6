/*
 * Span lookup that HeaderAdapter installs on a GridLayoutManager so that its header row fills the
 * whole grid row.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives view type 0 rows layoutManager.getSpanCount() spans and every other row one span.
 */
final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HeaderAdapter adapter;
    final GridLayoutManager layoutManager;

    HeaderSpanSizeLookup(HeaderAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int getSpanSize(int adapterPosition) {
        // With a span count of 4, the header gets 4 spans and each data row gets 1.
        return adapter.getItemViewType(adapterPosition) == 0 ? layoutManager.getSpanCount() : 1;
    }
}
