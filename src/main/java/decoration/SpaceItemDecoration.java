package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between RecyclerView items. {@code horizontal} and {@code vertical} choose the axes that
 * get gaps of {@code space} between neighbouring items. Along the scrolling axis the first item
 * gets {@code firstOffset} before it and the last item {@code lastOffset} after it; across a grid
 * the gap is shared out so every column keeps the same width.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final boolean horizontal;
    private final boolean vertical;
    private final int firstOffset;
    private final int lastOffset;

    /**
     * Gaps on both axes and no outer offsets.
     */
    public SpaceItemDecoration(int space) {
        this(space, true, true, 0, 0);
    }

    public SpaceItemDecoration(int space, boolean horizontal, boolean vertical) {
        this(space, horizontal, vertical, 0, 0);
    }

    public SpaceItemDecoration(int space, boolean horizontal, boolean vertical, int firstOffset, int lastOffset) {
        this.space = space;
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.firstOffset = firstOffset;
        this.lastOffset = lastOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        boolean scrollsVertically = !(layoutManager instanceof LinearLayoutManager)
                || ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;

        // Index of the item along the scrolling axis (row of a vertical grid) and its place
        // across it (column); a plain list has a single column.
        int line = position;
        int lastLine = count - 1;
        int spanIndex = 0;
        int spanSize = 1;
        int spanCount = 1;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            spanCount = grid.getSpanCount();
            spanSize = lookup.getSpanSize(position);
            spanIndex = lookup.getSpanIndex(position, spanCount);
            line = lookup.getSpanGroupIndex(position, spanCount);
            lastLine = lookup.getSpanGroupIndex(count - 1, spanCount);
        }

        // Scrolling axis: offsets at both ends, a full gap after every other line.
        int leading = line == 0 ? firstOffset : 0;
        int trailing = line == lastLine ? lastOffset : space;
        // Cross axis: for example 3 columns and a gap of 12 give the columns 0+8, 4+4 and 8+0.
        int crossLeading = space * spanIndex / spanCount;
        int crossTrailing = space - space * (spanIndex + spanSize) / spanCount;

        if (scrollsVertically) {
            if (vertical) {
                outRect.top = leading;
                outRect.bottom = trailing;
            }
            if (horizontal) {
                outRect.left = crossLeading;
                outRect.right = crossTrailing;
            }
        } else {
            if (horizontal) {
                outRect.left = leading;
                outRect.right = trailing;
            }
            if (vertical) {
                outRect.top = crossLeading;
                outRect.bottom = crossTrailing;
            }
        }
    }
}
