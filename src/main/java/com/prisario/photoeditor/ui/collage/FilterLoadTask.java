/*
 * Background job that loads FilterView's preview bitmap from the first photo's path, then posts
 * FilterApplyTask to the UI thread to fill the filter list.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.List;

final class FilterLoadTask implements Runnable {
    final FilterView view;
    final List photos;

    FilterLoadTask(FilterView view, List list) {
        this.view = view;
        this.photos = list;
    }

    @Override
    public final void run() {
        // An empty list throws here; only element 0 is used.
        this.view.mCurrentScaleBitmap = ImageLoader.loadBitmap(this.view.mActivity, ((CollagePhoto) this.photos.get(0)).getPath());
        this.view.mActivity.runOnUiThread(new FilterApplyTask(this));
    }
}
