/*
 * Pairs a fixed position with an optional ImageEntity. of() leaves the entity null, while
 * ofEntity() sets it; the entity field has no setter, so it does not change after construction.
 */
package com.prisario.photoeditor.gallery.module.event;

import com.prisario.photoeditor.gallery.entity.ImageEntity;

public final class PositionedEntity {
    public final int position;
    private ImageEntity entity;

    private PositionedEntity(int position) {
        this.position = position;
    }

    private PositionedEntity(int position, ImageEntity entity) {
        this.position = position;
        this.entity = entity;
    }

    public static PositionedEntity of(int position) {
        return new PositionedEntity(position);
    }

    public static PositionedEntity ofEntity(int position, ImageEntity entity) {
        return new PositionedEntity(position, entity);
    }

    /**
     * Returns null for instances built by of(position).
     */
    public final ImageEntity getEntity() {
        return entity;
    }
}
