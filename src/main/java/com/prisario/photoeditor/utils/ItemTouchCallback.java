package com.prisario.photoeditor.utils;

import android.graphics.Canvas;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.prisario.photoeditor.adapter.ReorderableAdapter;

/**
 * Passes row moves to the adapter; setDragEnabled(false) turns dragging off for the whole list.
 */
public final class ItemTouchCallback extends ItemTouchHelper.Callback {
    private ReorderableAdapter adapter;
    private boolean dragEnabled;

    public ItemTouchCallback(ReorderableAdapter adapter) {
        this.adapter = adapter;
        dragEnabled = true;
    }

    public final void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public final boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // items with a negative view type cannot be moved
        boolean enable = viewHolder.getItemViewType() >= 0;
        // Rows with a non-negative view type pass 15, all others 0.
        return makeMovementFlags(enable ? 15 : 0, 0);
    }

    @Override
    public final void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // When dragging, the row is drawn half transparent while active and opaque once released;
        // super draws first.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setAlpha(isCurrentlyActive ? 0.5f : 1.0f);
        }
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Each move is handed to the adapter at once and always reported as accepted.
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The adapter refreshes before the superclass clears the row.
        adapter.refresh();
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swiping is off (no swipe flags), so this is never called.
    }
}
