/*
 * Feeds filter items to a RecyclerView, with one FilterHolder per item that binds by position. A
 * bind with a non-empty payload only updates the holder's border, while an empty payload falls
 * through to a full bind. setFilters replaces the whole list and redraws everything.
 */
package com.prisario.photoeditor.ui.picsew;

import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.photoeditor.model.autofix.filter.Filter;

import java.util.ArrayList;
import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final BottomEditMenu menu;
    private final int spanCount;
    final Drawable borderDrawable;
    /**
     * Null until setFilters is first called; getItemCount and isEmpty both treat null as no items.
     */
    ArrayList<Filter> items;
    private final LayoutInflater inflater;

    public FilterAdapter(BottomEditMenu menu) {
        this.menu = menu;
        spanCount = 1;
        borderDrawable = ContextCompat.getDrawable(menu.mPicSewAct, R.drawable.selector_border);
        inflater = LayoutInflater.from(menu.mPicSewAct);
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
        return new FilterHolder(menu, inflater.inflate(R.layout.photo_edit_filter_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FilterHolder) holder).bind(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        FilterHolder holdr = (FilterHolder) holder;
        if (payloads.isEmpty()) {
            // The superclass's payload version hands off to the two-argument onBindViewHolder,
            // which does a full bind(position).
            super.onBindViewHolder(holdr, position, payloads);
        } else {
            // Partial rebind: only the border is updated, and the rest of the item stays as it was
            // bound.
            holdr.updateBorder(position);
        }
    }

    public final void setFilters(ArrayList<Filter> filters) {
        // Keeps the reference rather than a copy, so later changes to the list appear only after
        // another notify call.
        items = filters;
        notifyDataSetChanged();
    }

    public final boolean isEmpty() {
        return items == null || items.isEmpty();
    }
}
