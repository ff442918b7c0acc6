/*
 * Declares no methods, so it is used only as a type.
 */
package com.prisario.photoeditor.gallery.view.refreshview;

public interface RefreshObserver {

}
