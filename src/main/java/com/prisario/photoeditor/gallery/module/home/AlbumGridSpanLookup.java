package com.prisario.photoeditor.gallery.module.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.cn;

/**
 * Only position 0 returns layoutManager.c(). Every other position returns 1.
 */
final class AlbumGridSpanLookup extends cn {
    final AlbumGridPageItem pageItem;
    final GridLayoutManager layoutManager;

    AlbumGridSpanLookup(AlbumGridPageItem albumGridPageItem, GridLayoutManager gridLayoutManager) {
        this.pageItem = albumGridPageItem;
        this.layoutManager = gridLayoutManager;
    }

    @Override
    public final int a(int i) {
        return i == 0 ? this.layoutManager.c() : 1;
    }
}
