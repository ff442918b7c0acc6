/*
 * Final step of sticker loading: gives the loaded StickerImage list to the free-style view, then
 * clears the activity's processing state.
 */
package com.prisario.photoeditor.activity;

final class FreeStyleSetStickersRunnable implements Runnable {
    final FreeStyleStickersPostRunnable owner;

    FreeStyleSetStickersRunnable(FreeStyleStickersPostRunnable freeStyleStickersPostRunnable) {
        this.owner = freeStyleStickersPostRunnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.owner.activity.mFreeStyleView.setStickers(this.owner.owner.list);
        // Runs after setStickers, so the busy state ends only once the stickers are in place.
        this.owner.owner.activity.processing(false);
    }
}
