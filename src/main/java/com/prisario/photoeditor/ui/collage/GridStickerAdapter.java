/*
 * RecyclerView adapter that lists the sticker panel's group folders. Each row is a GroupHolder
 * inflated from the group item layout, and binding is handed to it by position.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class GridStickerAdapter extends RecyclerView.Adapter {
    final GridCollageStickerView gridView;

    GridStickerAdapter(GridCollageStickerView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final int getItemCount() {
        // A null folder list counts as zero rows, so the adapter can be attached before any
        // folders exist.
        return this.gridView.groupFolders == null ? 0 : this.gridView.groupFolders.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GridCollageStickerView.GroupHolder(this.gridView, LayoutInflater.from(this.gridView.activity).inflate(R.layout.group_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GridCollageStickerView.GroupHolder) holder).bind(position);
    }
}
