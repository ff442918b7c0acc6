/*
 * Adapter for the collage layout picker. setItems replaces the list and rebinds every row. Each
 * row loads its item's thumbnail with Glide and is tinted blue when its position equals the layout
 * view's currentIndex. A bind that carries any payload only redoes the tint, so a selection change
 * does not reload thumbnails.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutItem;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

final class LayoutViewAdapter extends RecyclerView.Adapter {
    final LayoutView layoutView;
    /**
     * Null until setItems is called; getItemCount and getItem read it without a check.
     */
    List<CollageLayoutItem> items;
    LayoutViewAdapter(LayoutView layoutView) {
        this.layoutView = layoutView;
    }

    private void highlightItem(LayoutView.LayoutHolder holder, int position) {
        // -1 is opaque white as an ARGB int, so unselected thumbnails get a white filter rather
        // than no filter.
        int color = position == this.layoutView.currentIndex ? this.layoutView.activity.getResources().getColor(R.color.this_blue) : -1;
        holder.mLayoutThumb.setColorFilter(color);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LayoutView.LayoutHolder(this.layoutView, this.layoutView.activity.getLayoutInflater().inflate(R.layout.collage_layout_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LayoutView.LayoutHolder layoutHolder = (LayoutView.LayoutHolder) holder;
        // Both the memory cache and the disk cache are off, so every full bind decodes the
        // thumbnail again.
        Glide.with(this.layoutView.activity).load(this.getItem(position).getThumbnail()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(layoutHolder.mLayoutThumb);
        this.highlightItem(layoutHolder, position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        LayoutView.LayoutHolder layoutHolder = (LayoutView.LayoutHolder) holder;
        // With no payload, the base class falls through to the two-argument bind, which reloads
        // the thumbnail. Any payload refreshes only the highlight.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(layoutHolder, position, payloads);
        } else {
            this.highlightItem(layoutHolder, position);
        }

    }

    public final void setItems(List<CollageLayoutItem> items) {
        this.items = items;
        // Every row is rebound, since the new list may differ in both size and content.
        this.notifyDataSetChanged();
    }

    public final CollageLayoutItem getItem(int position) {
        return this.items.get(position);
    }
}
