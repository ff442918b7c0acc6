/*
 * Loads all images from GalleryDatabase and starts hash computation over them, with results coming
 * back through a SimilarPhotoScanCallback. The query and the hashing call both run on whatever
 * thread executes this runnable.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;
import com.prisario.photoeditor.gallery.util.ImageHashUtil;

import java.util.List;

final class SimilarPhotoScanRunnable implements Runnable {
    final SimilarPhotoScanActivity activity;

    SimilarPhotoScanRunnable(SimilarPhotoScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        List<ImageEntity> imageList = GalleryDatabase.getInstance().queryAllImages();
        ImageHashUtil.computeHashes(activity, imageList, new SimilarPhotoScanCallback(this));
    }
}
