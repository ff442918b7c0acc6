package com.prisario.photoeditor.ui.freestyle;

import com.prisario.photoeditor.myview.freestyle.StickerImage;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

// Loads the preview bitmap for the filter list, then refreshes the list on the UI thread.
final class FilterViewBitmapLoader implements Runnable {
    final FilterView filterView;
    final List filterItems;

    FilterViewBitmapLoader(FilterView filterView, List filterItems) {
        this.filterView = filterView;
        this.filterItems = filterItems;
    }

    @Override
    public final void run() {
        // Only the first item's path is read, so an empty list throws here. The bitmap is stored
        // before the refresh is posted.
        filterView.mCurrentScaleBitmap = ImageLoader.loadBitmap(filterView.mActivity, ((StickerImage) filterItems.get(0)).getPath());
        // Adapter changes must happen on the UI thread, so the refresh is posted there.
        filterView.mActivity.runOnUiThread(new FilterViewRefreshRunnable(this));
    }
}
