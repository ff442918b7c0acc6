/*
 * Calls hideView on the trash preview activity only while its action bar layout is visible; once
 * the bar is hidden, a run does nothing.
 */
package com.prisario.photoeditor.gallery.activity;

import android.view.View;

final class PhotoPreviewTrashHideRunnable implements Runnable {
    final PhotoPreviewTrashActivity activity;

    PhotoPreviewTrashHideRunnable(PhotoPreviewTrashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mActionBarLayout.getVisibility() == View.VISIBLE) {
            activity.hideView();
        }
    }
}
