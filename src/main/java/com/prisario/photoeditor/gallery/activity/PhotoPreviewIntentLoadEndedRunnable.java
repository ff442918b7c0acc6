/*
 * Holds a loaded list and forwards it to PhotoPreviewIntentActivity.onLoadEnded when run; the
 * constructor sets both fields once and they never change.
 */
package com.prisario.photoeditor.gallery.activity;

import java.util.List;

final class PhotoPreviewIntentLoadEndedRunnable implements Runnable {
    final List list;

    @Override
    public final void run() {
        activity.onLoadEnded(list);
    }

    PhotoPreviewIntentLoadEndedRunnable(PhotoPreviewIntentActivity photoPreviewIntentActivity, List list) {
        activity = photoPreviewIntentActivity;
        this.list = list;
    }

    final PhotoPreviewIntentActivity activity;

}
