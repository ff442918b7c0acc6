package com.prisario.photoeditor.gallery.view.recyclerview;

import android.support.v7.widget.RecyclerView;

/**
 * Every overridden change callback reruns checkIfEmpty, so the empty view follows the item count.
 */
final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
    final GalleryRecyclerView recyclerView;

    EmptyStateObserver(GalleryRecyclerView view) {
        recyclerView = view;
    }

    public final void onChanged() {
        recyclerView.checkIfEmpty();
    }

    public final void a(int positionStart) {
        recyclerView.checkIfEmpty();
    }

    public final void b(int positionStart) {
        recyclerView.checkIfEmpty();
    }
}
