/*
 * Data-free marker type; instances are made only by create().
 */
package com.prisario.photoeditor.gallery.module.event;

public final class SelectAllState {
    private SelectAllState() {
    }

    public static SelectAllState create() {
        return new SelectAllState();
    }
}
