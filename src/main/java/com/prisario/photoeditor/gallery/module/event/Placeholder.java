/*
 * Data-free marker type; instances are made only by create().
 */
package com.prisario.photoeditor.gallery.module.event;

public final class Placeholder {
    private Placeholder() {
    }

    public static Placeholder create() {
        return new Placeholder();
    }
}
