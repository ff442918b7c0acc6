/*
 * RecyclerView adapter that lists the background panel's group folders. Each row is a GroupHolder
 * inflated from the group item layout, and binding is handed to that holder by position.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class BackgroundFolderAdapter extends RecyclerView.Adapter {
    final BackgroundView backgroundView;

    BackgroundFolderAdapter(BackgroundView backgroundView) {
        this.backgroundView = backgroundView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(this.backgroundView, LayoutInflater.from(this.backgroundView.mActivity).inflate(R.layout.group_item, parent, false));
    }

    @Override
    public final int getItemCount() {
        // A null folder list counts as zero rows, so the list shows nothing before folders are
        // loaded instead of throwing.
        return this.backgroundView.groupFolders == null ? 0 : this.backgroundView.groupFolders.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GroupHolder) holder).bind(position);
    }
}
