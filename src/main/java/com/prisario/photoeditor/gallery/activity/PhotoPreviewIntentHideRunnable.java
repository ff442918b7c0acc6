/*
 * Calls changeViewShowHide on the intent preview activity only while its action bar layout is
 * visible; when the bar is already hidden, a run does nothing.
 */
package com.prisario.photoeditor.gallery.activity;

import android.view.View;

final class PhotoPreviewIntentHideRunnable implements Runnable {
    final PhotoPreviewIntentActivity activity;

    PhotoPreviewIntentHideRunnable(PhotoPreviewIntentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mActionBarLayout.getVisibility() == View.VISIBLE) {
            activity.changeViewShowHide();
        }
    }
}
