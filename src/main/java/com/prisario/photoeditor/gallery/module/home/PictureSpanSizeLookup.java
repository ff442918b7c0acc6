package com.prisario.photoeditor.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Headers return mLayoutManager.getSpanCount() and everything else 1. The page's fields are read on every
 * call.
 */
final class PictureSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PicturePageItem pageItem;

    PictureSpanSizeLookup(PicturePageItem picturePageItem) {
        this.pageItem = picturePageItem;
    }

    @Override
    public final int getSpanSize(int position) {
        return this.pageItem.mAdapter.isHeader(position) ? this.pageItem.mLayoutManager.getSpanCount() : 1;
    }
}
