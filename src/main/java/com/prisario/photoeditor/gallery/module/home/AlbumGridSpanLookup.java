/*
 * Tells a GridLayoutManager how many columns each album grid cell spans, so the first cell becomes
 * a full-width row above the single-column cells.
 */
package com.prisario.photoeditor.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Only position 0 returns layoutManager.getSpanCount(). Every other position returns 1.
 */
final class AlbumGridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    final AlbumGridPageItem pageItem;
    final GridLayoutManager layoutManager;

    AlbumGridSpanLookup(AlbumGridPageItem albumGridPageItem, GridLayoutManager gridLayoutManager) {
        this.pageItem = albumGridPageItem;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final int getSpanSize(int position) {
        // The span count is read on each call, so after a later setSpanCount the first cell still
        // fills the whole row.
        return position == 0 ? this.layoutManager.getSpanCount() : 1;
    }
}
