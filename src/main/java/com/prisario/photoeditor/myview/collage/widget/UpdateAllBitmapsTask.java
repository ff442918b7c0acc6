/*
 * Background job that reapplies a filter to every photo in list order, passing each photo's index
 * to updateBitmap. When all photos are done, it posts HideProcessingTask to the UI thread to clear
 * the processing indicator.
 */
package com.prisario.photoeditor.myview.collage.widget;

import com.prisario.photoeditor.model.autofix.filter.Filter;

final class UpdateAllBitmapsTask implements Runnable {

    final JigsawModelLayout layout;
    final Filter model;
    final boolean refresh;

    UpdateAllBitmapsTask(JigsawModelLayout layout, Filter model, boolean refresh) {
        this.layout = layout;
        this.model = model;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        for (int i = 0; i < layout.photos.size(); i++) {
            layout.updateBitmap(layout.photos.get(i), model, refresh, i);
        }

        layout.mActivity.runOnUiThread(new HideProcessingTask(this));
    }
}
