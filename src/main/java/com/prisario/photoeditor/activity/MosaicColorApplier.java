/*
 * UI-thread step of MosaicBlurColorTask that gives the activity's computed mBlurColor to its
 * doodle view.
 */
package com.prisario.photoeditor.activity;

final class MosaicColorApplier implements Runnable {
    final MosaicBlurColorTask task;

    MosaicColorApplier(MosaicBlurColorTask mosaicBlurColorTask) {
        task = mosaicBlurColorTask;
    }

    @Override
    public final void run() {
        task.activity.mDoodleView.setColor(task.activity.mBlurColor);
    }
}
