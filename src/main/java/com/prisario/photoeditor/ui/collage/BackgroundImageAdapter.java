/*
 * RecyclerView adapter for the images of one background group. Each row is the group view's inner
 * BackgroundHolder, and binding is handed to that holder by position.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class BackgroundImageAdapter extends RecyclerView.Adapter {
    final BackgroundGroupView backgroundView;

    BackgroundImageAdapter(BackgroundGroupView backgroundView) {
        this.backgroundView = backgroundView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // BackgroundHolder is an inner, non-static class, so it must be created through the group
        // view instance with the qualified new syntax.
        return this.backgroundView.new BackgroundHolder(LayoutInflater.from(this.backgroundView.mActivity).inflate(R.layout.background_item, parent, false));
    }

    @Override
    public final int getItemCount() {
        // There is no null check here, so mFilePaths must be set before the list asks for its
        // count.
        return this.backgroundView.mFilePaths.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BackgroundGroupView.BackgroundHolder) holder).bind(position);
    }
}
