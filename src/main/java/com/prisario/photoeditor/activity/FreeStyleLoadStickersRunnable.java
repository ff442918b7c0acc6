/*
 * Turns each photo in the activity's photoArrayList into a StickerImage in the shared list,
 * loading the image through Glide and waiting for each request to finish. Because submit().get()
 * blocks, run has to be called off the main thread. Once every photo has been tried, it posts
 * FreeStyleStickersPostRunnable to the UI thread, which passes the list to the free-style view.
 */
package com.prisario.photoeditor.activity;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.myview.freestyle.StickerImage;

import java.util.List;
import java.util.concurrent.ExecutionException;

final class FreeStyleLoadStickersRunnable implements Runnable {
    final FreeStyleActivity activity;
    final List list;

    FreeStyleLoadStickersRunnable(FreeStyleActivity freeStyleActivity, List list) {
        this.activity = freeStyleActivity;
        this.list = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = 0;
        while (i < this.activity.photoArrayList.size()) {
            String path = ((Photo) this.activity.photoArrayList.get(i)).getPath();
            try {
                // Disk caching is off and the size is capped at 640 by 640, so each sticker is
                // decoded fresh and downscaled.
                Drawable drawable = (Drawable) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) Glide.with(this.activity).asDrawable().load(path)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)).override(640, 640)).submit().get();
                this.list.add(new StickerImage(this.activity, drawable, path, path));
            } catch (ExecutionException e) {
                // A photo that fails to load is left out, and the loop still goes on to the next
                // index.
                e.printStackTrace();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
            i++;
        }
        this.activity.runOnUiThread(new FreeStyleStickersPostRunnable(this));
    }
}
