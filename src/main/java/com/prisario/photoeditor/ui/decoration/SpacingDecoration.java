/*
 * Item decoration that gives each RecyclerView item a gap of space on the horizontal sides, the
 * vertical sides or both. It adds an extra firstOffset before the first item and lastOffset after
 * the last.
 */
package com.prisario.photoeditor.ui.decoration;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public final class SpacingDecoration
        extends RecyclerView.ItemDecoration {
    private int firstOffset;
    private boolean horizontal;
    private int lastOffset;
    private int space;
    private boolean vertical;

    /**
     * Vertical only. With space 8 and firstOffset 16, the first item gets top 24 and bottom 8 and
     * the others 8 and 8; lastOffset stays 0.
     */
    public SpacingDecoration(int space, int firstOffset) {
        this.space = space;
        this.horizontal = false;
        this.vertical = true;
        this.firstOffset = firstOffset;
        this.lastOffset = 0;
    }

    /**
     * Always horizontal, and vertical too when asked. Both extra offsets keep their default 0, so
     * every item gets the same gap.
     */
    public SpacingDecoration(int space, boolean vertical) {
        this.space = space;
        this.horizontal = true;
        this.vertical = vertical;
    }

    // Item offsets
    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int count = parent.getAdapter().getItemCount();
        if (horizontal) {
            outRect.left = space;
            outRect.right = space;
            // In a one-item list, position 0 is also count - 1, so that item gets both extras.
            if (position == 0) {
                outRect.left = outRect.left + firstOffset;
            }
            if (position == count - 1) {
                outRect.right = outRect.right + lastOffset;
            }
        }
        if (vertical) {
            outRect.top = space;
            outRect.bottom = space;
            if (position == 0) {
                outRect.top = outRect.top + firstOffset;
            }
            if (position == count - 1) {
                outRect.bottom = outRect.bottom + lastOffset;
            }
        }
    }
}
