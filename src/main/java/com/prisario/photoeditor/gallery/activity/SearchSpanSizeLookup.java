/*
 * Gives each search grid position its width in columns: header rows fill the whole row and result
 * cells take one column. For example, with 3 spans a header takes 3.
 */
package com.prisario.photoeditor.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

final class SearchSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final SearchActivity activity;

    SearchSpanSizeLookup(SearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        // Headers take getSpanCount() spans; all other items take one.
        return activity.mSearchAdapter.isHeader(position) ? activity.mLayoutManager.getSpanCount() : 1;
    }
}
