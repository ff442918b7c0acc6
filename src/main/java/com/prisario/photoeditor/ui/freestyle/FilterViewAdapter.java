/*
 * Backs the filter list of the filter view. Rows come from a list of GPU filters that is empty
 * until setItems is called, each row inflated here and filled by FilterView.FilterHolder by
 * position.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.model.filter.gpu.Filter;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class FilterViewAdapter extends RecyclerView.Adapter {
    final FilterView filterView;
    /**
     * Border drawable loaded once from the selector resource when the adapter is built.
     */
    final Drawable borderDrawable;
    private final LayoutInflater inflater;
    /**
     * Null until setItems runs, and getItemCount reports zero rows while it is null.
     */
    ArrayList<Filter> items;

    FilterViewAdapter(FilterView filterView) {
        this.filterView = filterView;
        borderDrawable = ContextCompat.getDrawable(this.filterView.mActivity, R.drawable.selector_border);
        inflater = LayoutInflater.from(this.filterView.mActivity);
    }

    @Override
    public final int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterView.FilterHolder(filterView, inflater.inflate(R.layout.photo_edit_filter_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterView.FilterHolder) holder).bind(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        FilterView.FilterHolder filterHolder = (FilterView.FilterHolder) holder;
        // With no payload the base method performs a full bind through the two-argument overload;
        // with any payload only updateFrame runs for that position, skipping the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        filterHolder.updateFrame(position);
    }

    public final void setItems(ArrayList<Filter> items) {
        this.items = items;
        // Stores the caller's list reference as is and rebinds every row.
        notifyDataSetChanged();
    }
}
