/*
 * Data-free marker type; instances are made only by create().
 */
package com.prisario.photoeditor.gallery.module.event;

public final class ResetState {
    private ResetState() {
    }

    public static ResetState create() {
        return new ResetState();
    }
}
