/*
 * Removes the given entities from GalleryDatabase on a pool thread and posts a refresh event of
 * fixed type 8.
 */
package com.prisario.photoeditor.gallery.util;

import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;

import java.util.List;

final class DeleteImagesTask implements Runnable {
    final List images;
    final int eventType;

    DeleteImagesTask(List images) {
        this.images = images;
        this.eventType = 8;
    }

    @Override
    public final void run() {
        // The event is posted only when at least one row was actually deleted.
        if (GalleryDatabase.getInstance().deleteImages(this.images) > 0) {
            MainThreadDispatcher.getInstance().post(PositionedEntity.of(this.eventType));
        }
    }
}
