/*
 * Sends both adapter change and invalidation notices to the pager's dataSetChanged, so either
 * signal triggers the same refresh.
 */
package com.prisario.photoeditor.myview.viewpager;

import android.database.DataSetObserver;

final class PagerDataSetObserver extends DataSetObserver {
    final LoopViewPager pager;

    PagerDataSetObserver(LoopViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public final void onInvalidated() {
        pager.dataSetChanged();
    }
}
