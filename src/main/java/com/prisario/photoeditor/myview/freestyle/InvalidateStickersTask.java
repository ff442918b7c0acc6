/*
 * UI-thread follow-up to UpdateStickersTask: redraws the view once all stickers are updated and
 * calls processing(false) on its activity.
 */
package com.prisario.photoeditor.myview.freestyle;

final class InvalidateStickersTask implements Runnable {
    final UpdateStickersTask task;

    InvalidateStickersTask(UpdateStickersTask t) {
        this.task = t;
    }

    public void run() {
        this.task.view.invalidate();
        this.task.view.mActivity.processing(false);
    }
}
