/*
 * Immutable holder for one int index, created only through of().
 */
package com.prisario.photoeditor.gallery.module.event;

public final class IndexHolder {
    public final int index;

    private IndexHolder(int index) {
        this.index = index;
    }

    public static IndexHolder of(int index) {
        return new IndexHolder(index);
    }
}
