package com.prisario.photoeditor.utils;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.er;
import android.support.v7.widget.helper.f;

import com.prisario.photoeditor.adapter.ReorderableAdapter;

/**
 * Passes row moves to the adapter; a(false) turns dragging off for the whole list.
 */
public final class ItemTouchCallback extends f {
    private ReorderableAdapter adapter;
    private boolean dragEnabled;

    public ItemTouchCallback(ReorderableAdapter adapter) {
        this.adapter = adapter;
        dragEnabled = true;
    }

    public final void a(boolean enabled) {
        dragEnabled = enabled;
    }

    @Override
    public final boolean a() {
        return dragEnabled;
    }

    @Override
    public final int a(RecyclerView recyclerView, er viewHolder) {
        // items with a negative view type cannot be moved
        boolean enable = viewHolder.getItemViewType() >= 0;
        // Rows with a non-negative view type pass 15, all others 0.
        return a(enable ? 15 : 0);
    }

    @Override
    public final void a(Canvas canvas, RecyclerView recyclerView, er viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.a(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // In state 2 the row is drawn half transparent while active and opaque once released;
        // super draws first.
        if (actionState == 2) {
            viewHolder.itemView.setAlpha(isCurrentlyActive ? 0.5f : 1.0f);
        }
    }

    @Override
    public final boolean a(RecyclerView recyclerView, er viewHolder, er target) {
        // Each move is handed to the adapter at once and always reported as accepted.
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public final void d(RecyclerView recyclerView, er viewHolder) {
        // The adapter refreshes before the superclass clears the row.
        adapter.refresh();
        super.d(recyclerView, viewHolder);
    }
}
