/*
 * Executed on the owner's thread pool: it queries the gallery for photos in the owner's current
 * album bucket, then posts the result to the UI thread through UpdateListTask.
 */
package com.prisario.photoeditor.ui;

import com.prisario.photoeditor.entity.OriginalPhoto;
import com.prisario.photoeditor.utils.GalleryQuery;

import java.util.ArrayList;

final class LoadAlbumTask implements Runnable {
    final SelectAlbumPictures owner;

    LoadAlbumTask(SelectAlbumPictures owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ArrayList<OriginalPhoto> photos = GalleryQuery.loadPhotosInBucket(owner.activity.getContentResolver(), (int) owner.album.getBucketId());
        owner.activity.runOnUiThread(new UpdateListTask(this, photos));
    }
}
