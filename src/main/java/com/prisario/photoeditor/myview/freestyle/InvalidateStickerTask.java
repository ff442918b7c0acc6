/*
 * UI-thread follow-up to UpdateStickerTask: redraws that task's view and calls processing(false)
 * on its activity.
 */
package com.prisario.photoeditor.myview.freestyle;

final class InvalidateStickerTask implements Runnable {
    final UpdateStickerTask task;

    InvalidateStickerTask(UpdateStickerTask t) {
        this.task = t;
    }

    public void run() {
        this.task.view.invalidate();
        this.task.view.mActivity.processing(false);
    }
}
