/*
 * On every scroll, refreshes the fast bar's content height, thumb position and section name from
 * RecyclerView's scroll metrics, then shows the bar again.
 */
package com.prisario.photoeditor.gallery.view.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

final class FastBarScrollListener extends RecyclerView.OnScrollListener {
    final FastBarRecyclerView fastBar;

    FastBarScrollListener(FastBarRecyclerView view) {
        fastBar = view;
    }

    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        fastBar.contentHeight = fastBar.computeVerticalScrollRange();
        float verticalScrollOffset = fastBar.computeVerticalScrollOffset();
        // Scale the content offset to the thumb's travel range.
        fastBar.yScrollOffset = (verticalScrollOffset * ((float) (fastBar.visualHeight - fastBar.scrollBarHeight))) / (fastBar.contentHeight - fastBar.visualHeight);
        if (fastBar.panelGetter != null) {
            // The cast requires a LinearLayoutManager or a subclass of it; the section name is
            // taken from the first visible item.
            fastBar.groupName = fastBar.panelGetter.getSectionName(((LinearLayoutManager) fastBar.getLayoutManager()).findFirstVisibleItemPosition());
        }
        fastBar.showScrollBar();
    }
}
