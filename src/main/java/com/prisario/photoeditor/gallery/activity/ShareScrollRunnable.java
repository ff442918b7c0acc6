/*
 * Takes the selector's last selected image and scrolls ShareActivity's image list to it, working
 * out the item's width from the list height and the image's ratio.
 */
package com.prisario.photoeditor.gallery.activity;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import com.lb.library.ScreenMetrics;

final class ShareScrollRunnable implements Runnable {
    final ShareActivity activity;

    ShareScrollRunnable(ShareActivity activity) {
        this.activity = activity;
    }

    // Scrolls the current image to the horizontal center of the screen
    @Override
    public final void run() {
        ImageEntity current = activity.mPictureSelector.getLastSelected();
        int width = (int) (activity.mImageRecyclerView.getHeight() * activity.getRatio(current));
        // Example: a 400-pixel-high list, a ratio of 1.5 and a 1080-pixel screen give a width of
        // 600 and an offset of (1080 - 600) / 2 = 240.
        activity.mImageLayoutManager.scrollToPositionWithOffset(activity.mAllImages.indexOf(current), (ScreenMetrics.getDisplayMetrics(activity).widthPixels - width) / 2);
    }
}
