/*
 * Shows FilterView's filter list through FilterView.FilterHolder items. One selection border
 * drawable and one inflater are made in the constructor and shared by all holders. setFilters
 * replaces the list and redraws everything, and a bind that carries a payload only refreshes the
 * holder's frame instead of rebinding the item.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.model.autofix.filter.Filter;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class FilterAdapter extends RecyclerView.Adapter {
    ArrayList<Filter> filters;
    final FilterView owner;
    final Drawable selectorDrawable;
    private final LayoutInflater inflater;

    FilterAdapter(FilterView view) {
        this.owner = view;
        this.selectorDrawable = ContextCompat.getDrawable(this.owner.mActivity, R.drawable.selector_border);
        this.inflater = LayoutInflater.from(this.owner.mActivity);
    }

    @Override
    public final int getItemCount() {
        // Zero items while the list is still null, before setFilters runs.
        return this.filters == null ? 0 : this.filters.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterView.FilterHolder(this.owner, this.inflater.inflate(R.layout.photo_edit_filter_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FilterView.FilterHolder) viewHolder).bind(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        FilterView.FilterHolder holder = (FilterView.FilterHolder) viewHolder;
        // With no payload, the base class falls back to the two-argument onBindViewHolder for a
        // full bind; any payload means only the selection frame changed.
        if (list.isEmpty()) {
            super.onBindViewHolder(holder, position, list);
        } else {
            holder.updateFrame(position);
        }
    }

    public final void setFilters(ArrayList<Filter> arrayList) {
        this.filters = arrayList;
        this.notifyDataSetChanged();
    }
}
