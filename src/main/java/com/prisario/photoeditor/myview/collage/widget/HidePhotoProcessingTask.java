/*
 * Posted to the UI thread by UpdatePhotoTask after one photo is updated, to switch off the
 * activity's processing indicator.
 */
package com.prisario.photoeditor.myview.collage.widget;

final class HidePhotoProcessingTask implements Runnable {

    final UpdatePhotoTask owner;

    HidePhotoProcessingTask(UpdatePhotoTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.layout.mActivity.processing(false);
    }
}
