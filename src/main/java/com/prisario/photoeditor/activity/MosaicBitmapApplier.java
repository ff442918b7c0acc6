/*
 * UI-thread step posted by MosaicLoadTask. It hands the decoded bitmap to the mosaic activity's
 * initDoodleView.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;

final class MosaicBitmapApplier implements Runnable {
    final Bitmap bitmap;
    final MosaicLoadTask task;

    MosaicBitmapApplier(MosaicLoadTask mosaicLoadTask, Bitmap bitmap) {
        task = mosaicLoadTask;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        task.activity.initDoodleView(bitmap);
    }
}
