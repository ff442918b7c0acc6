/*
 * Inserts entities into GalleryDatabase on a pool thread and posts a refresh event of the given
 * type.
 */
package com.prisario.photoeditor.gallery.util;

import com.prisario.photoeditor.gallery.entity.ImageEntity;
import app.events.MainThreadDispatcher;
import com.prisario.photoeditor.gallery.module.event.PositionedEntity;
import com.prisario.photoeditor.gallery.module.media.GalleryDatabase;

import java.util.List;

final class ImageUpdateTask implements Runnable {
    final List images;
    final int eventType;

    ImageUpdateTask(List images, int eventType) {
        this.images = images;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        // An event carrying the entity is posted only when at least one row was inserted, the type
        // is 5 and the batch holds exactly one entity. Every other case, including zero rows
        // inserted, posts a plain event. For example, three copied images post a plain type-5
        // event, and a restore's type 10 is always plain.
        if (GalleryDatabase.getInstance().insertImages(this.images) > 0
                && this.eventType == 5 && this.images.size() == 1) {
            MainThreadDispatcher.getInstance().post(PositionedEntity.ofEntity(this.eventType,
                    (ImageEntity) this.images.get(0)));
        } else {
            MainThreadDispatcher.getInstance().post(PositionedEntity.of(this.eventType));
        }
    }
}
