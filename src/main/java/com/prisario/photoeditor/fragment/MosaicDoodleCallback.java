/*
 * Bridges doodle view events to the mosaic fragment. When an item is ready, its pen size comes
 * from the fragment's size seek bar; when it is saved, the bitmap goes to the activity and the
 * screen is closed.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.Bitmap;

import com.prisario.photoeditor.myview.doodle.DoodleCallback;
import com.prisario.photoeditor.myview.doodle.core.DoodleItem;

final class MosaicDoodleCallback implements DoodleCallback {
    final MosaicFragment fragment;

    MosaicDoodleCallback(MosaicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    // DoodleCallback
    public final void onReady(DoodleItem doodleitem) {
        doodleitem.setSize(fragment.calculatePenSize(fragment.mPenSizeSb.getProgress()));
    }

    @Override
    // DoodleCallback
    public final void onSaved(DoodleItem doodleitem, Bitmap bitmap, Runnable runnable) {
        // The bitmap is handed over before going back, so the activity already holds the edited
        // image when this screen leaves.
        fragment.mActivity.onBitmapChanged(bitmap);
        fragment.mActivity.onBackPressed();
    }
}
