/*
 * UI-thread step posted by MosaicBlurTask that hands the fragment's cached blur colour to the
 * doodle view.
 */
package com.prisario.photoeditor.fragment;

final class MosaicColorTask implements Runnable {
    final MosaicBlurTask task;

    MosaicColorTask(MosaicBlurTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.fragment.mDoodleView.setColor(this.task.fragment.mBlurColor);
    }
}
