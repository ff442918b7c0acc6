/*
 * Task callback that takes the all-pictures adapter out of select mode once its task, such as
 * moving images to trash, finishes.
 */
package com.prisario.photoeditor.gallery.module.home;

import com.prisario.photoeditor.gallery.util.TaskCallback;

final class PictureStopSelectListener implements TaskCallback {
    final PicturePageItem pageItem;

    PictureStopSelectListener(PicturePageItem picturePageItem) {
        this.pageItem = picturePageItem;
    }

    @Override
    public final void onFinished() {
        this.pageItem.mAdapter.exitSelectMode();
    }
}
