/*
 * Base RecyclerView adapter that can place one optional header view above the data rows. The
 * header is view type 0 at adapter position 0, and data rows are type 1. While a header is set,
 * the item count, holder creation and binding shift every data position down by one. Subclasses
 * therefore work only with data positions through getDataCount, createDataHolder and bindDataItem.
 * The header also spans the full width in grid and staggered grid layouts.
 */
package com.prisario.photoeditor.gallery.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class HeaderAdapter extends RecyclerView.Adapter {

    private View headerView;

    @Override
    public final int getItemCount() {
        return headerView == null ? getDataCount() : getDataCount() + 1;
    }

    protected abstract int getDataCount();

    public abstract BasicHolder createDataHolder(ViewGroup parent, int viewType);

    public abstract void bindDataItem(BasicHolder holder, int position, List<Object> payloads);

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps the supplied View instance itself, so every header holder shows
        // that same view.
        if (headerView != null && viewType == 0) {
            return new BasicHolder(headerView);
        }
        return createDataHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BasicHolder basicHolder = (BasicHolder) holder;
        // Header rows carry no data, so only type 1 rows reach bindDataItem.
        if (getItemViewType(position) != 0) {
            bindDataItem(basicHolder, toDataPosition(basicHolder), null);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        BasicHolder basicHolder = (BasicHolder) holder;
        if (getItemViewType(position) != 0) {
            bindDataItem(basicHolder, toDataPosition(basicHolder), payloads);
        }
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        BasicHolder basicHolder = (BasicHolder) holder;
        super.onViewAttachedToWindow(basicHolder);
        ViewGroup.LayoutParams lp = basicHolder.itemView.getLayoutParams();
        // In a staggered grid only layout position 0 is made full-span; every other attached row
        // is reset to a single span.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(basicHolder.getLayoutPosition() == 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }

        return position == 0 ? 0 : 1;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager =
                recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // Grid layouts need a span lookup instead, which gives type 0 rows the whole row
            // width.
            gridLayoutManager.setSpanSizeLookup(new HeaderSpanSizeLookup(this, gridLayoutManager));
        }
    }

    public final void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Reports one inserted item at position 0, matching the extra count that getItemCount adds
        // for the header.
        notifyItemInserted(0);
    }

    /**
     * Converts a holder's layout position to a data index: with a header, layout position 3 maps
     * to data index 2; without one the position is unchanged.
     */
    private int toDataPosition(BasicHolder holder) {
        int adapterPosition = holder.getLayoutPosition();
        if (headerView == null) {
            return adapterPosition;
        }

        return adapterPosition - 1;
    }

}
