/*
 * Backs the filter list of the single photo view. The GPU filters are absent until setItems
 * supplies them, and each row is inflated from the filter item layout and filled by
 * FreestyleSinglePhotoView.FilterHolder by position.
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

final class SinglePhotoFilterAdapter extends RecyclerView.Adapter {
    final FreestyleSinglePhotoView view;
    /**
     * Selector border drawable fetched once when the adapter is built.
     */
    Drawable borderDrawable;
    /**
     * Null until setItems runs, which getItemCount reports as zero rows.
     */
    ArrayList<Filter> items;
    private LayoutInflater inflater;

    public SinglePhotoFilterAdapter(FreestyleSinglePhotoView view) {
        this.view = view;
        borderDrawable = ContextCompat.getDrawable(this.view.mActivity, R.drawable.selector_border);
        inflater = LayoutInflater.from(this.view.mActivity);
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
        return new FreestyleSinglePhotoView.FilterHolder(view, inflater.inflate(R.layout.photo_edit_filter_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FreestyleSinglePhotoView.FilterHolder) holder).bind(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        FreestyleSinglePhotoView.FilterHolder filterHolder = (FreestyleSinglePhotoView.FilterHolder) holder;
        // An empty payload list falls back to the base method, which performs the full
        // two-argument bind; any payload only refreshes that row's frame through updateFrame.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        filterHolder.updateFrame(position);
    }

    public final void setItems(ArrayList<Filter> items) {
        this.items = items;
        // Keeps the given list reference without copying it and rebinds all rows.
        notifyDataSetChanged();
    }
}
