/*
 * Calls hideView on the preview activity only while its action bar layout is visible, so a late or
 * repeated run does nothing.
 */
package com.prisario.photoeditor.gallery.activity;

import android.view.View;

final class PhotoPreviewHideRunnable implements Runnable {
    final PhotoPreviewActivity activity;

    PhotoPreviewHideRunnable(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mActionBarLayout.getVisibility() == View.VISIBLE) {
            activity.hideView();
        }
    }
}
