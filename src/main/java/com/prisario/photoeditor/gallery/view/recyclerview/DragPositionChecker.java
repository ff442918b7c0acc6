/*
 * Lets a caller forbid dragging the item at an adapter position.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

public interface DragPositionChecker {
	boolean canDrag(int position);

}
