/*
 * Relays hash-scan events to the scan activity. Each position change becomes a
 * ScanProgressUpdateRunnable, and the final group list becomes a ScanResultOpenRunnable. Both are
 * posted through runOnUiThread, so view updates happen on the UI thread whichever thread reports
 * them.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.util.ImageGroupCallback;

import java.util.List;

final class SimilarPhotoScanCallback implements ImageGroupCallback {
    final SimilarPhotoScanRunnable scanRunnable;

    SimilarPhotoScanCallback(SimilarPhotoScanRunnable scanRunnable) {
        this.scanRunnable = scanRunnable;
    }

    @Override
    public final void onPositionChanged(int position) {
        scanRunnable.activity.runOnUiThread(new ScanProgressUpdateRunnable(this, position));
    }

    @Override
    public final void onGroupsLoaded(List<ImageGroupEntity> list) {
        scanRunnable.activity.runOnUiThread(new ScanResultOpenRunnable(this, list));
    }
}
