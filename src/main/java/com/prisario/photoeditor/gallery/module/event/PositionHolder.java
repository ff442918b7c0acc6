/*
 * Immutable holder of one int position; of() is the only public way to build it.
 */
package com.prisario.photoeditor.gallery.module.event;

public final class PositionHolder {
    public final int position;

    private PositionHolder(int position) {
        this.position = position;
    }

    public static PositionHolder of(int position) {
        return new PositionHolder(position);
    }
}
