/*
 * Immutable wrapper around one boolean, built only through of(), which allocates a new object on
 * each call.
 */
package com.prisario.photoeditor.gallery.module.event;

public final class Flag {
    public final boolean enabled;

    private Flag(boolean enabled) {
        this.enabled = enabled;
    }

    public static Flag of(boolean enabled) {
        return new Flag(enabled);
    }
}
