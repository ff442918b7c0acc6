/*
 * Hands the loaded trash list to TrashActivity.onLoadEnded, then shows the more menu and restore
 * button only when the list has entries.
 */
package com.prisario.photoeditor.gallery.activity;

import android.view.View;

import java.util.List;

final class TrashLoadEndedRunnable implements Runnable {
    final List list;

    final TrashActivity activity;

    TrashLoadEndedRunnable(TrashActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        // onLoadEnded runs before the button visibility is set, and a null list would throw at
        // list.size().
        activity.onLoadEnded(list);
        // An empty list hides the more and restore buttons; otherwise both show.
        if (list.size() == 0) {
            activity.mMainMorePop.setVisibility(View.GONE);
            activity.mRestore.setVisibility(View.GONE);
        } else {
            activity.mMainMorePop.setVisibility(View.VISIBLE);
            activity.mRestore.setVisibility(View.VISIBLE);
        }
    }
}
