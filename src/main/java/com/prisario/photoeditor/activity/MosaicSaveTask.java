/*
 * Background save for the mosaic screen. It writes the given bitmap as JPEG to the activity's
 * output file, then posts MosaicResultReturner to return that file's path and close the activity.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;

import com.prisario.photoeditor.utils.BitmapSaver;

import java.io.File;

final class MosaicSaveTask implements Runnable {
    final Bitmap bitmap;
    final MosaicActivity activity;

    MosaicSaveTask(MosaicActivity mosaicActivity, Bitmap bitmap) {
        this.activity = mosaicActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        File file = activity.getOutputFile();
        BitmapSaver.saveBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, false);
        activity.runOnUiThread(new MosaicResultReturner(this, file));
    }
}
