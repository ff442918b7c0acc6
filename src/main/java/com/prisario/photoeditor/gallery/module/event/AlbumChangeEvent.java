package com.prisario.photoeditor.gallery.module.event;

/**
 * Posted after a media scan changed the image table: which of insert, update and delete ran.
 */
public final class AlbumChangeEvent {
    public final boolean inserted;
    public final boolean updated;
    public final boolean deleted;

    public AlbumChangeEvent(boolean inserted, boolean updated, boolean deleted) {
        this.inserted = inserted;
        this.updated = updated;
        this.deleted = deleted;
    }
}
