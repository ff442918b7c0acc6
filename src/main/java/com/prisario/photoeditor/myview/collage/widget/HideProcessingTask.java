/*
 * Posted to the UI thread by UpdateAllBitmapsTask after every photo is updated, to switch off the
 * activity's processing indicator.
 */
package com.prisario.photoeditor.myview.collage.widget;

final class HideProcessingTask implements Runnable {

    final UpdateAllBitmapsTask owner;

    HideProcessingTask(UpdateAllBitmapsTask owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.layout.mActivity.processing(false);
    }
}
