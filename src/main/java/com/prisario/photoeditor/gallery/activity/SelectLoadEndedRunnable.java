/*
 * Carries an AlbumLoadResult and, when run, passes it to SelectActivity.onLoadEnded on whichever
 * thread runs it.
 */
package com.prisario.photoeditor.gallery.activity;

final class SelectLoadEndedRunnable implements Runnable {
    final SelectActivity activity;
    final AlbumLoadResult result;

    SelectLoadEndedRunnable(SelectActivity activity, AlbumLoadResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void run() {
        activity.onLoadEnded(result);
    }
}
