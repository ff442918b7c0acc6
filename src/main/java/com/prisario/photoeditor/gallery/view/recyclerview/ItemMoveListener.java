/*
 * Receives the from and to adapter positions while an item is dragged.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

public interface ItemMoveListener {
	void onItemMove(int fromPosition, int toPosition);

}
