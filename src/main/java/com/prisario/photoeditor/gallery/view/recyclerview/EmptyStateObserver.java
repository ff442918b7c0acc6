/*
 * Forwards adapter change, insert and remove notifications to GalleryRecyclerView.checkIfEmpty, so
 * the empty view follows the item count. Range-changed and moved events keep the base no-op, and
 * those leave the count unchanged.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    final GalleryRecyclerView recyclerView;

    EmptyStateObserver(GalleryRecyclerView view) {
        recyclerView = view;
    }

    public final void onChanged() {
        recyclerView.checkIfEmpty();
    }

    public final void onItemRangeInserted(int positionStart, int itemCount) {
        recyclerView.checkIfEmpty();
    }

    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        recyclerView.checkIfEmpty();
    }
}
