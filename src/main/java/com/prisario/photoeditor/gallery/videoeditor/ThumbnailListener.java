/*
 * Stores the delivered thumbnail on the activity, then applies it through ThumbnailRunnable via
 * runOnUiThread, which runs at once on the UI thread and posts otherwise.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.graphics.drawable.Drawable;

final class ThumbnailListener implements ThumbnailCallback {
    final VideoCutActivity activity;
    ThumbnailListener(VideoCutActivity videoCutActivity) {
        activity = videoCutActivity;

    }

    @Override
    public final void onThumbnailReady(Drawable thumbnail) {
        activity.rangbarBackground = thumbnail;
        activity.runOnUiThread(new ThumbnailRunnable(this));
    }
}
