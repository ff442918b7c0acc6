/*
 * Gives each pick-image grid position its width in columns: header rows fill the whole row and
 * image cells take one column. For example, with 4 spans a header takes 4.
 */
package com.prisario.photoeditor.gallery.activity;

import androidx.recyclerview.widget.GridLayoutManager;

final class PickImageSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final PickImageActivity activity;

    PickImageSpanSizeLookup(PickImageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getSpanSize(int position) {
        // Headers take getSpanCount() spans; all other items take one.
        return activity.mAdapter.isHeader(position) ? activity.mLayoutManager.getSpanCount() : 1;
    }
}
