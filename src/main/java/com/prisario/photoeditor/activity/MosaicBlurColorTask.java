/*
 * Background job that computes the mosaic activity's blur color with getBlurColor(5) only if none
 * is cached. It then posts MosaicColorApplier to the UI thread.
 */
package com.prisario.photoeditor.activity;

final class MosaicBlurColorTask implements Runnable {
    final MosaicActivity activity;

    MosaicBlurColorTask(MosaicActivity mosaicActivity) {
        activity = mosaicActivity;
    }

    @Override
    public final void run() {
        if (activity.mBlurColor == null) {
            activity.mBlurColor = activity.getBlurColor(5);
        }
        activity.runOnUiThread(new MosaicColorApplier(this));
    }
}
