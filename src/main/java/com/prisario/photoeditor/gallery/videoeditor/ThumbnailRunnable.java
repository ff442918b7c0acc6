/*
 * On the UI thread, hides the loading layout and removes pending loadingRunnable posts, which ends
 * the cycle PointAnimator keeps by reposting it. It then sets the stored thumbnail as the range
 * bar background.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.view.View;

final class ThumbnailRunnable implements Runnable {
    final ThumbnailListener owner;

    ThumbnailRunnable(ThumbnailListener thumbnailListener) {
        owner = thumbnailListener;

    }

    @Override
    public final void run() {
        owner.activity.loading_layout.setVisibility(View.GONE);
        owner.activity.loadingHandler.removeCallbacks(owner.activity.loadingRunnable);
        owner.activity.rangeBar.setBackground(owner.activity.rangbarBackground);
    }
}
