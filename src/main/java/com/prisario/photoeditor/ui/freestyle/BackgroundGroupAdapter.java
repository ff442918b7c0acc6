/*
 * RecyclerView adapter that shows one item per file path held by a BackgroundGroupView, with each
 * item bound by its position.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class BackgroundGroupAdapter extends RecyclerView.Adapter {
    final BackgroundGroupView groupView;


    BackgroundGroupAdapter(BackgroundGroupView backgroundGroupView) {
        this.groupView = backgroundGroupView;
    }

    @Override
    public final int getItemCount() {
        return groupView.mFilePaths.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // BackgroundHolder is an inner class of BackgroundGroupView, so it is built through
        // groupView.new; inflating with attachToRoot false leaves adding the item view to
        // RecyclerView.
        return groupView.new BackgroundHolder(LayoutInflater.from(groupView.mActivity).inflate(R.layout.background_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BackgroundGroupView.BackgroundHolder) holder).bind(position);
    }
}
