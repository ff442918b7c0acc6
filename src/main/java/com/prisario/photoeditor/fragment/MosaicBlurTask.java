/*
 * Worker-thread step that computes the mosaic blur colour with getBlurColor(5) only the first
 * time, caches it on the fragment, and then posts MosaicColorTask to apply it on the UI thread.
 */
package com.prisario.photoeditor.fragment;

final class MosaicBlurTask implements Runnable {
    final MosaicFragment fragment;

    MosaicBlurTask(MosaicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.mBlurColor == null) {
            this.fragment.mBlurColor = this.fragment.getBlurColor(5);
        }

        this.fragment.mActivity.runOnUiThread(new MosaicColorTask(this));
    }
}
