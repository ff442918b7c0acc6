/*
 * Blocks on a Glide request for a square, center-cropped bitmap of the photo, stores it on the
 * single photo view, then queues SinglePhotoRefreshRunnable on the UI thread.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.photoeditor.myview.freestyle.StickerImage;
import com.lb.library.DensityUtil;

import java.util.concurrent.ExecutionException;

// Loads a 56dp thumbnail of the photo for the filter previews, then refreshes the filter list.
final class SinglePhotoBitmapLoader implements Runnable {
    final FreestyleSinglePhotoView view;
    final StickerImage material;

    SinglePhotoBitmapLoader(FreestyleSinglePhotoView view, StickerImage material) {
        this.view = view;
        this.material = material;
    }

    @Override
    public final void run() {
        // Same size for width and height, for example 168px at density 3.0.
        int dp2px = DensityUtil.dp2px(view.mActivity, 56.0f);
        try {
            // get() waits until the request finishes, so this thread is held until the bitmap is
            // decoded.
            view.mCurrentScaleBitmap = (Bitmap) ((RequestBuilder) Glide.with(view.mActivity).asBitmap()
                    .load(this.material.getPath())
                    .centerCrop())
                    .submit(dp2px, dp2px)
                    .get();
            // Reached only when loading succeeds, because either exception just prints its stack
            // trace and the filter list is left unrefreshed.
            view.mActivity.runOnUiThread(new SinglePhotoRefreshRunnable(this));
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
