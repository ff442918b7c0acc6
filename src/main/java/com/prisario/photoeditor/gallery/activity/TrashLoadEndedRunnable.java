package com.prisario.photoeditor.gallery.activity;

import java.util.List;

/**
 * Passes loaded trash items to the activity and updates the toolbar.
 */
final class TrashLoadEndedRunnable implements Runnable {
    final List list;

    final TrashActivity activity;

    TrashLoadEndedRunnable(TrashActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        // onLoadEnded gets the list before the buttons change.
        activity.onLoadEnded(list);
        // An empty list hides the more and restore buttons (8 is View.GONE); otherwise both show
        // (0 is View.VISIBLE).
        if (list.size() == 0) {
            activity.mMainMorePop.setVisibility(8);
            activity.mRestore.setVisibility(8);
        } else {
            activity.mMainMorePop.setVisibility(0);
            activity.mRestore.setVisibility(0);
        }
    }
}
