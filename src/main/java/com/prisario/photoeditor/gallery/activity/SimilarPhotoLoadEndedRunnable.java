/*
 * Passes the activity's own mGroupEntityList to its onLoadEnded, reading the field when run rather
 * than when constructed.
 */
package com.prisario.photoeditor.gallery.activity;

final class SimilarPhotoLoadEndedRunnable implements Runnable {
    final SimilarPhotoActivity activity;

    SimilarPhotoLoadEndedRunnable(SimilarPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onLoadEnded(activity.mGroupEntityList);
    }
}
