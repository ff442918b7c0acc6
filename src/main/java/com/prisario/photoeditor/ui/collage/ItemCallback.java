/*
 * Callback contract with two actions, onPrimary and onSecondary, for an implementer to handle.
 */
package com.prisario.photoeditor.ui.collage;

public interface ItemCallback {
    void onPrimary();

    void onSecondary();
}
