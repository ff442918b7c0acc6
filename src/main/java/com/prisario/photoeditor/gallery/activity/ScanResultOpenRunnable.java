/*
 * After the similar-photo scan has grouped images, opens SimilarPhotoActivity with those groups
 * and then ends the scan activity. Both steps are skipped when the scan activity is already
 * flagged isDestory.
 */
package com.prisario.photoeditor.gallery.activity;

import com.lb.library.AndroidUtil;

import java.util.List;

final class ScanResultOpenRunnable implements Runnable {
    final SimilarPhotoScanCallback callback;

    final List groups;

    ScanResultOpenRunnable(SimilarPhotoScanCallback callback, List groups) {
        this.callback = callback;
        this.groups = groups;
    }

    @Override
    public final void run() {
        if (!callback.scanRunnable.activity.isDestory) {
            SimilarPhotoActivity.openSimilarPhoto(callback.scanRunnable.activity, groups);
            AndroidUtil.end(callback.scanRunnable.activity);
        }
    }
}
