/*
 * Background job that writes bucket names for the given items through GalleryDatabase. Only when
 * at least one row changed does it post a PositionedEntity of type 4 through MainThreadDispatcher.
 */
package com.prisario.photoeditor.gallery.util;

import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;

import java.util.List;

final class ImageRefreshTask implements Runnable {
    final List items;
    final int type;

    ImageRefreshTask(List list) {
        this.type = 4;
        this.items = list;
    }

    public final void run() {
        if (GalleryDatabase.getInstance().updateImageBucketNames(items) > 0) {
            MainThreadDispatcher.getInstance().post(PositionedEntity.of(type));
        }
    }
}
