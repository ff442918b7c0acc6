/*
 * Runs on the UI thread and posts FreeStyleSetStickersRunnable to the free-style view's queue, so
 * the stickers are set after work already queued for that view.
 */
package com.prisario.photoeditor.activity;

final class FreeStyleStickersPostRunnable implements Runnable {
    final FreeStyleLoadStickersRunnable owner;

    FreeStyleStickersPostRunnable(FreeStyleLoadStickersRunnable freeStyleLoadStickersRunnable) {
        this.owner = freeStyleLoadStickersRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.activity.mFreeStyleView.post(new FreeStyleSetStickersRunnable(this));
    }
}
