/*
 * Background loader for the mosaic screen. It decodes the image named by the MOSAIC_PATH intent
 * extra through Glide, waits briefly on the activity's latch and builds the RsBlurHelper. It then
 * posts MosaicBitmapApplier to the UI thread with the bitmap.
 */
package com.prisario.photoeditor.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.utils.RsBlurHelper;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

final class MosaicLoadTask implements Runnable {
    final MosaicActivity activity;

    MosaicLoadTask(MosaicActivity mosaicActivity) {
        activity = mosaicActivity;
    }

    @Override
    public final void run() {
        try {
            // submit().get() blocks this worker thread until Glide has decoded the image at a
            // requested size of 1024 by 1024.
            Bitmap bitmap = Glide.with(activity).asBitmap().load(activity.getIntent().getStringExtra("MOSAIC_PATH")).override(1024, 1024).submit().get();
            // Waits at most 800 ms and then carries on whether or not the latch reached zero,
            // because the await result is ignored.
            activity.countDownLatch.await(800, TimeUnit.MILLISECONDS);
            activity.mRsBlur = new RsBlurHelper(activity);
            // Skips the UI step when the activity was destroyed during the load.
            if (!activity.isDestroyed()) {
                activity.runOnUiThread(new MosaicBitmapApplier(this, bitmap));
            }
        } catch (ExecutionException e) {
            // A failed load or an interrupt is only logged, and nothing is posted to the UI.
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
