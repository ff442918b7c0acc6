package com.prisario.photoeditor.gallery.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.cn;

/**
 * Gives view type 0 rows layoutManager.c() spans and every other row one span.
 */
final class HeaderSpanSizeLookup extends cn {
    final HeaderAdapter adapter;
    final GridLayoutManager layoutManager;

    HeaderSpanSizeLookup(HeaderAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final int a(int adapterPosition) {
        return adapter.b(adapterPosition) == 0 ? layoutManager.c() : 1;
    }
}
