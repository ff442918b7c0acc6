/*
 * Callback for AddToAlbumDialog's OK button; deleteSources is true when the delete toggle was
 * selected.
 */
package com.prisario.photoeditor.gallery.dialog;

public interface AddToAlbumListener {
    void onResult(boolean deleteSources);
}
