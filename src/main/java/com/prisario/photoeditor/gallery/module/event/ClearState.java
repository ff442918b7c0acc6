/*
 * Data-free marker type whose instances come only from create().
 */
package com.prisario.photoeditor.gallery.module.event;

public final class ClearState {
    private ClearState() {
    }

    public static ClearState create() {
        return new ClearState();
    }
}
