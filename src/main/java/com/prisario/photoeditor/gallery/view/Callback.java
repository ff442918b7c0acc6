/*
 * Declares a single no-argument, no-result hook for callers to implement.
 */
package com.prisario.photoeditor.gallery.view;

public interface Callback {
    void onCallback();
}
