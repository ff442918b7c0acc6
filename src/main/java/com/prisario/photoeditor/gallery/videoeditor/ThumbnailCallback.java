/*
 * Receives the thumbnail strip; VideoFrameTask invokes it from its background thread.
 */
package com.prisario.photoeditor.gallery.videoeditor;

import android.graphics.drawable.Drawable;

public interface ThumbnailCallback {
    void onThumbnailReady(Drawable drawable);
}
