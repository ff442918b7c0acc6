/*
 * Carries a loaded list to PickImageActivity.onLoadEnded when run, so the loader can return its
 * result as a plain Runnable.
 */
package com.prisario.photoeditor.gallery.activity;

import java.util.List;

final class PickImageLoadEndedRunnable implements Runnable {
    final List list;

    PickImageLoadEndedRunnable(PickImageActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        activity.onLoadEnded(list);
    }

    final PickImageActivity activity;
}
