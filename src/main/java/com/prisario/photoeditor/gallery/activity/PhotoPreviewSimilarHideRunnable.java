/*
 * Calls hideView on the similar-photo preview activity only while its action bar layout is
 * visible, so a delayed or repeated run does nothing.
 */
package com.prisario.photoeditor.gallery.activity;

import android.view.View;

final class PhotoPreviewSimilarHideRunnable implements Runnable {
    final PhotoPreviewSimilarPhotoActivity activity;

    PhotoPreviewSimilarHideRunnable(PhotoPreviewSimilarPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mActionBarLayout.getVisibility() == View.VISIBLE) {
            activity.hideView();
        }
    }
}
