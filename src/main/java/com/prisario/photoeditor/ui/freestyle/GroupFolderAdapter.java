/*
 * Adapter over the background view's group folders, with one row per folder and no rows while the
 * list is null; each GroupHolder is bound by position.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class GroupFolderAdapter extends RecyclerView.Adapter {
    final BackgroundView view;


    GroupFolderAdapter(BackgroundView backgroundView) {
        this.view = backgroundView;
    }

    @Override
    public final int getItemCount() {
        return view.groupFolders == null ? 0 : view.groupFolders.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets the owning BackgroundView, through which download listeners later reach
        // the folders, the download bean and this adapter.
        return new BackgroundView.GroupHolder(view, LayoutInflater.from(view.mActivity).inflate(R.layout.group_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BackgroundView.GroupHolder) holder).bind(position);
    }
}
