/*
 * A Runnable wrapper that starts the slideshow by calling startSlide on PhotoPreviewActivity when
 * it runs.
 */
package com.prisario.photoeditor.gallery.activity;

final class PhotoPreviewSlideRunnable implements Runnable {
    final PhotoPreviewActivity activity;

    PhotoPreviewSlideRunnable(PhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startSlide();
    }
}
