/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper, with swiping turned off. For
 * each item, getMovementFlags asks the optional DragPositionChecker whether dragging is allowed
 * and picks directions from the layout manager. While dragging, onMove lets an adapter that
 * implements ItemMoveListener reorder its data. Returning true makes ItemTouchHelper call onMoved,
 * which moves the view.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

public final class ItemTouchCallback extends ItemTouchHelper.Callback {
	private DragPositionChecker dragChecker;
	private boolean longPressDragEnabled = true;
	private int dragFlags;

	public ItemTouchCallback(DragPositionChecker dragChecker) {
		this.dragChecker = dragChecker;
	}

	@Override
	public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// A null checker lets every item drag. Returning 0 gives no drag or swipe directions, so
		// this item cannot be picked up.
		if (dragChecker != null && !dragChecker.canDrag(viewHolder.getAdapterPosition())) {
			return 0;
		}
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// grids move in all four directions, plain lists only up and down
		int flags = dragFlags == 0 ? layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager ? 15 : 3 : dragFlags;
		// A nonzero dragFlags replaces the layout-based choice. The swipe flags are 0.
		return makeMovementFlags(flags, 0);
	}

	@Override
	public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
		// A target of view type 4 refuses the swap, and returning false leaves the dragged item
		// where it is.
		if (target.getItemViewType() == 4) {
			return false;
		}
		// An adapter without ItemMoveListener keeps its data order, but the view still moves
		// through onMoved.
		if (recyclerView.getAdapter() instanceof ItemMoveListener) {
			((ItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
		}
		return true;
	}

	@Override
	public final void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
		super.onMoved(recyclerView, source, fromPos, target, toPos, x, y);
		// This runs only after onMove returned true, so the data is already reordered when the
		// adapter is told that the item moved.
		recyclerView.getAdapter().notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
	}

	@Override
	public final boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public final void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
	}

	@Override
	public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// Swiping is off (isItemViewSwipeEnabled), so this is never called.
	}


	@Override
	public final boolean isLongPressDragEnabled() {
		return longPressDragEnabled;
	}

	@Override
	public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
	}

	/**
	 * Once set there is no way back, because nothing in this class sets the flag to true again.
	 */
	public final void disableLongPressDrag() {
		longPressDragEnabled = false;
	}

}
