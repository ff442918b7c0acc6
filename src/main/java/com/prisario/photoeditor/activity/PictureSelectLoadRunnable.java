/*
 * Loads data for the picture picker: queries every gallery photo, stores the list in
 * ImageListManager, and finds selected photos whose files no longer exist on disk. It then posts
 * PictureSelectUpdateRunnable to the UI thread with both lists.
 */
package com.prisario.photoeditor.activity;

import com.prisario.photoeditor.entity.OriginalPhoto;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.model.media.ImageListManager;
import com.prisario.photoeditor.utils.GalleryQuery;

import java.io.File;
import java.util.ArrayList;

final class PictureSelectLoadRunnable implements Runnable {
    final PictureSelectActivity activity;

    PictureSelectLoadRunnable(PictureSelectActivity pictureSelectActivity) {
        this.activity = pictureSelectActivity;
    }

    @Override
    public final void run() {
        ArrayList<OriginalPhoto> allPhotos = GalleryQuery.loadAllPhotos(this.activity.getContentResolver());
        ImageListManager.getInstance().setPhotos(allPhotos);
        ArrayList<Photo> selectedPhotos = this.activity.mSelectImageAdapter.getPhotos();
        ArrayList missingPhotos = new ArrayList();
        // A null or empty selection produces an empty missing list, never null.
        if (!(selectedPhotos == null || selectedPhotos.isEmpty())) {
            for (Photo photo : selectedPhotos) {
                // Existence is checked on the path itself, so any photo whose file was deleted or
                // moved counts as missing.
                if (!new File(photo.getPath()).exists()) {
                    missingPhotos.add(photo);
                }
            }
        }
        this.activity.runOnUiThread(new PictureSelectUpdateRunnable(this, missingPhotos, allPhotos));
    }
}
