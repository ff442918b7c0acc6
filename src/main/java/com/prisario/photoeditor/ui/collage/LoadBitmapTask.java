/*
 * Background job that loads one photo's bitmap into the single-photo view's mCurrentScaleBitmap,
 * then posts ApplyFilterTask to the UI thread to fill the filter list.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.utils.ImageLoader;

final class LoadBitmapTask implements Runnable {
    final CollageSinglePhotoView view;
    final CollagePhoto photo;

    LoadBitmapTask(CollageSinglePhotoView view, CollagePhoto photo) {
        this.view = view;
        this.photo = photo;
    }

    @Override
    public final void run() {
        this.view.mCurrentScaleBitmap = ImageLoader.loadBitmap(this.view.mActivity, this.photo.getPath());
        this.view.mActivity.runOnUiThread(new ApplyFilterTask(this));
    }
}
