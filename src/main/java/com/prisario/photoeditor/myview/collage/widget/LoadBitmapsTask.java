/*
 * Loads a bitmap for each of the layout's photos, applying that photo's stored transformation,
 * then hands the list to BuildModelViewsTask on the UI thread. The loading holds the layout's
 * monitor, so it cannot run at the same time as other code synchronized on that layout.
 */
package com.prisario.photoeditor.myview.collage.widget;

import android.graphics.Bitmap;

import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

final class LoadBitmapsTask implements Runnable {

    final JigsawModelLayout layout;

    /**
     * The target size in pixels still includes the layout padding, which BuildModelViewsTask
     * subtracts.
     */
    final int width;
    final int height;

    LoadBitmapsTask(JigsawModelLayout layout, int width, int height) {
        this.layout = layout;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        synchronized (layout) {
            final ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
            for (int i = 0; i < layout.photos.size(); i++) {
                try {
                    CollagePhoto collagePhoto = layout.photos.get(i);
                    Bitmap b = ImageLoader.loadBitmapWithTransform(layout.mActivity, collagePhoto.getPath(), collagePhoto.getTransformation());
                    bitmaps.add(b);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    // Adding null on failure keeps the bitmaps list index-aligned with
                    // layout.photos.
                    bitmaps.add(null);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // The interrupt flag is restored and the method returns, so no build task is
                    // posted and no views are created.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            layout.mActivity.runOnUiThread(new BuildModelViewsTask(this, bitmaps));

        }
    }
}
