package com.prisario.photoeditor.gallery.activity;

import android.support.v7.widget.cn;

/**
 * Headers in SimilarPhotoActivity's grid take every span of mLayoutManager, and other items take
 * one.
 */
final class SimilarPhotoSpanSizeLookup extends cn {
    final SimilarPhotoActivity activity;

    SimilarPhotoSpanSizeLookup(SimilarPhotoActivity activity) {
        this.activity = activity;
    }

    // Header rows span the whole grid
    @Override
    public final int a(int position) {
        return activity.mAdapter.isHeaderPosition(position) ? activity.mLayoutManager.c() : 1;
    }
}
