/*
 * Background job that reapplies a filter to one photo, finds that photo's index in the layout's
 * list, and then clears the processing indicator on the UI thread.
 */
package com.prisario.photoeditor.myview.collage.widget;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.model.autofix.filter.Filter;

final class UpdatePhotoTask implements Runnable {

    final JigsawModelLayout layout;
    final CollagePhoto photo;
    final Filter model;
    final boolean refresh;

    UpdatePhotoTask(JigsawModelLayout layout, CollagePhoto photo, Filter model, boolean refresh) {
        this.layout = layout;
        this.photo = photo;
        this.model = model;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        // indexOf compares with equals, and a photo that is not in the list yields −1, which is
        // passed on to updateBitmap unchanged.
        int indexOfItem = layout.photos.indexOf(photo);
        layout.updateBitmap(photo, model, refresh, indexOfItem);

        layout.mActivity.runOnUiThread(new HidePhotoProcessingTask(this));
    }
}
