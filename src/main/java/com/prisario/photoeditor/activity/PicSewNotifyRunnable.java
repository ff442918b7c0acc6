/*
 * UI-thread step after loading: reports the new photo count to the activity, then gives the full
 * photos list to the sewing adapter.
 */
package com.prisario.photoeditor.activity;

final class PicSewNotifyRunnable implements Runnable {
    final PicSewLoadRunnable parent;

    PicSewNotifyRunnable(PicSewLoadRunnable picSewLoadRunnable) {
        this.parent = picSewLoadRunnable;
    }

    @Override
    public final void run() {
        this.parent.activity.notifyPictureAmountChanged(this.parent.activity.photos.size());
        this.parent.activity.mPicSewAdapter.setPhotos(this.parent.activity.photos);
    }
}
