/*
 * Loads the current photo's bitmap into the menu, then posts FilterUpdateTask through
 * runOnUiThread so the adapter update happens on the UI thread even when this runs on a worker.
 */
package com.prisario.photoeditor.ui.picsew;

import com.prisario.photoeditor.utils.ImageLoader;

final class LoadScaleBitmapTask implements Runnable {
    final BottomEditMenu menu;

    LoadScaleBitmapTask(BottomEditMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        menu.mCurrentScaleBitmap = ImageLoader.loadBitmap(menu.mPicSewAct, menu.mCurrentPhoto.getPath());
        menu.mPicSewAct.runOnUiThread(new FilterUpdateTask(this));
    }
}
