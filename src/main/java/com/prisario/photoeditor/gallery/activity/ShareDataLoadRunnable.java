/*
 * Carries a ShareLoadResult and, when run, passes it to ShareActivity.dataLoadFinish on whichever
 * thread runs it.
 */
package com.prisario.photoeditor.gallery.activity;

final class ShareDataLoadRunnable implements Runnable {
    final ShareActivity activity;
    final ShareLoadResult result;

    ShareDataLoadRunnable(ShareActivity activity, ShareLoadResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        activity.dataLoadFinish(result);
    }
}
