/*
 * Adds an empty-state view to FastBarRecyclerView. An EmptyStateObserver registered on the current
 * adapter calls checkIfEmpty on data changes. checkIfEmpty shows the empty view and hides the list
 * when the adapter has zero items, and does the reverse otherwise. setAdapter moves the observer
 * from the old adapter to the new one, and setEmptyView also re-checks immediately.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class GalleryRecyclerView extends FastBarRecyclerView {
    private final RecyclerView.AdapterDataObserver observer;
    private View mEmptyView;

    public GalleryRecyclerView(Context context) {
        super(context);
        observer = new EmptyStateObserver(this);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        observer = new EmptyStateObserver(this);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        observer = new EmptyStateObserver(this);
    }

    final void checkIfEmpty() {
        // Nothing changes until both an empty view and an adapter are set.
        if (mEmptyView != null && getAdapter() != null) {
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Unregistering keeps later changes in the old adapter from toggling this view's
            // visibility.
            oldAdapter.unregisterAdapterDataObserver(observer);
        }

        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Checking right away syncs visibility with the new adapter's current count without
        // waiting for a change notification.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }
}
