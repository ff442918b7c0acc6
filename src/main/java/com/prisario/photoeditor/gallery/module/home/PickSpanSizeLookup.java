package com.prisario.photoeditor.gallery.module.home;

import android.support.v7.widget.cn;

/**
 * Headers return mLayoutManager.c() and everything else 1. The page's fields are read on every
 * call.
 */
final class PickSpanSizeLookup extends cn {
    final PickPicturePageItem pageItem;

    PickSpanSizeLookup(PickPicturePageItem pickPicturePageItem) {
        this.pageItem = pickPicturePageItem;
    }

    @Override
    public final int a(int i) {
        return this.pageItem.mAdapter.isHeader(i) ? this.pageItem.mLayoutManager.c() : 1;
    }
}
