/*
 * Cycles pointNum through 1, 2, 3 every 200 ms, calling setPointGone each step; ThumbnailRunnable
 * ends the cycle by removing loadingRunnable.
 */
package com.prisario.photoeditor.gallery.videoeditor;

final class PointAnimator implements Runnable {
    final VideoCutActivity activity;
    PointAnimator(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;
    }

    @Override
    public final void run() {
        activity.pointNum ++;
        if (activity.pointNum > 3)
            activity.pointNum = 1;

        activity.setPointGone(activity.pointNum);
        activity.loadingHandler.postDelayed(activity.loadingRunnable, 200L);
    }
}
