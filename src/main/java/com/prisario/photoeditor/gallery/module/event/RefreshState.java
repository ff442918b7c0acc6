/*
 * Data-free marker type; instances are made only by create().
 */
package com.prisario.photoeditor.gallery.module.event;

public final class RefreshState {
    private RefreshState() {
    }

    public static RefreshState create() {
        return new RefreshState();
    }
}
