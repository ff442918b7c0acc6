/*
 * Wraps each incoming Photo in a PicSewPhoto and appends it to the activity's photos, then posts
 * PicSewNotifyRunnable to the UI thread to update the count and the adapter.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.PicSewPhoto;

import java.util.ArrayList;
import java.util.Iterator;

final class PicSewLoadRunnable implements Runnable {
    final PicsewActivity activity;
    final ArrayList photoList;

    PicSewLoadRunnable(PicsewActivity picsewActivity, ArrayList photoList) {
        this.activity = picsewActivity;
        this.photoList = photoList;
    }

    @Override
    public final void run() {
        Iterator it = this.photoList.iterator();
        while (it.hasNext()) {
            this.activity.photos.add(new PicSewPhoto(this.activity, (Photo) it.next()));
        }
        // The caller's list is empty after this, since only the wrapped copies in photos are kept.
        this.photoList.clear();
        this.activity.runOnUiThread(new PicSewNotifyRunnable(this));
    }
}
