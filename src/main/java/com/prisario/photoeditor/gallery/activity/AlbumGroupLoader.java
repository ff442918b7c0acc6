/*
 * Queries GalleryDatabase for the image groups of the activity's mAlbumGroup on whichever thread
 * runs it, then queues an AlbumGroupLoadedRunnable on the UI thread so the result reaches the
 * activity there.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.entity.ImageGroupEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;

import java.util.List;

final class AlbumGroupLoader implements Runnable {
    final SelectActivity activity;

    AlbumGroupLoader(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<ImageGroupEntity> allEntities = GalleryDatabase.getInstance().queryGroupImages(activity.mAlbumGroup);
        activity.runOnUiThread(new AlbumGroupLoadedRunnable(this, allEntities));
    }
}
