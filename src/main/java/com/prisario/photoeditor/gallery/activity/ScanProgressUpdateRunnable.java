/*
 * Shows a scan progress value in the scan screen's message text, and skips the update once the
 * activity is flagged isDestory so a late post leaves the views alone.
 */
package com.prisario.photoeditor.gallery.activity;

final class ScanProgressUpdateRunnable implements Runnable {
    final SimilarPhotoScanCallback callback;

    final int progress;

    ScanProgressUpdateRunnable(SimilarPhotoScanCallback callback, int progress) {
        this.callback = callback;
        this.progress = progress;
    }

    @Override
    public final void run() {
        if (!callback.scanRunnable.activity.isDestory) {
            callback.scanRunnable.activity.similarphoto_message.setText(String.valueOf(progress));
        }
    }
}
