package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.myview.collage.entity.CollageLayoutItem;

import java.util.List;

import photo.editor.photofilter.photocollage.R;

/**
 * Lists collage layout thumbnails. The entry at layoutView.currentIndex is tinted this_blue.
 */
final class LayoutViewAdapter extends RecyclerView.Adapter {
    final LayoutView layoutView;
    /**
     * Null until setItems; getItemCount dereferences it, so setItems must run before the list is
     * laid out.
     */
    List<CollageLayoutItem> items;
    LayoutViewAdapter(LayoutView whichLayoutView) {
        this.layoutView = whichLayoutView;
    }

    private void highlightItem(LayoutView.LayoutHolder whichHolder, int whichInt) {
        // Every item that is not current gets the other filter value, so a stale highlight is
        // overwritten on rebind.
        int color = whichInt == this.layoutView.currentIndex ? this.layoutView.activity.getResources().getColor(R.color.this_blue) : -1;
        whichHolder.mLayoutThumb.setColorFilter(color);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup whichViewGroup, int whichInt) {
        return new LayoutView.LayoutHolder(this.layoutView, this.layoutView.activity.getLayoutInflater().inflate(R.layout.collage_layout_item, whichViewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder whichViewHolder, int whichInt) {
        LayoutView.LayoutHolder layoutHolder = (LayoutView.LayoutHolder) whichViewHolder;
        Glide.with(this.layoutView.activity).load(this.getItem(whichInt).getThumbnail()).skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).into(layoutHolder.mLayoutThumb);
        this.highlightItem(layoutHolder, whichInt);
    }

    /**
     * A non-empty payload means only the highlight changed, so the thumbnail is not reloaded. An
     * empty payload falls back to the full bind.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder whichViewHolder, int whichInt, List whichList) {
        LayoutView.LayoutHolder layoutHolder = (LayoutView.LayoutHolder) whichViewHolder;
        if (whichList.isEmpty()) {
            super.onBindViewHolder(layoutHolder, whichInt, whichList);
        } else {
            this.highlightItem(layoutHolder, whichInt);
        }

    }

    /**
     * Rebinds every row, because the whole list may have changed.
     */
    public final void setItems(List<CollageLayoutItem> whichItems) {
        this.items = whichItems;
        this.notifyDataSetChanged();
    }

    /**
     * Out-of-range positions throw, as List.get does.
     */
    public final CollageLayoutItem getItem(int whichInt) {
        return this.items.get(whichInt);
    }
}
