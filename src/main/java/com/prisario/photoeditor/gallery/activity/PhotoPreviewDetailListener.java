/*
 * Opens the detail screen for the image that PhotoPreviewActivity is showing, found at
 * mCurrentPosition in mImageList; the cast requires that list to hold ImageEntity objects.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.view.Callback;

final class PhotoPreviewDetailListener implements Callback {
    final PhotoPreviewActivity activity;

    PhotoPreviewDetailListener(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCallback() {
        DetailActivity.openDetailActivity(activity, (ImageEntity) activity.mImageList.get(activity.mCurrentPosition));
    }
}
