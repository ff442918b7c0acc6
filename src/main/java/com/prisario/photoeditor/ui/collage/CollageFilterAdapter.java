/*
 * Shows the single-photo view's filter list with one FilterHolder per filter. A selection border
 * drawable and an inflater are created once in the constructor and shared. setFilters swaps the
 * whole list and redraws, and a bind with a payload only updates the holder's frame, so a
 * selection change need not rebind the full item.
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

final class CollageFilterAdapter extends RecyclerView.Adapter {
    ArrayList<Filter> filters;
    final CollageSinglePhotoView owner;
    Drawable selectorDrawable;
    private LayoutInflater inflater;

    public CollageFilterAdapter(CollageSinglePhotoView singlePhotoView) {
        owner = singlePhotoView;
        // Fetched once here and shared by every holder, rather than loaded on each bind.
        selectorDrawable = ContextCompat.getDrawable(owner.mActivity, R.drawable.selector_border);
        inflater = LayoutInflater.from(owner.mActivity);
    }

    @Override
    public final int getItemCount() {
        // No items until setFilters supplies a list.
        return filters == null ? 0 : filters.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FilterHolder(owner, inflater.inflate(R.layout.photo_edit_filter_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FilterHolder) viewHolder).bind(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List list) {
        FilterHolder holder = (FilterHolder) viewHolder;
        // An empty payload list means a full bind, which RecyclerView routes to the two-argument
        // onBindViewHolder above.
        if (list.isEmpty()) {
            super.onBindViewHolder(holder, position, list);
        } else {
            holder.updateFrame(position);
        }
    }

    public final void setFilters(ArrayList<Filter> arrayList) {
        filters = arrayList;
        notifyDataSetChanged();
    }
}
