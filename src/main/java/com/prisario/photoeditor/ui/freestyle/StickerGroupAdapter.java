/*
 * Adapter over a sticker group's file paths, one item per path, with holders built as inner
 * StickerHolder instances of the group view and bound by position.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class StickerGroupAdapter extends RecyclerView.Adapter {
    final StickerGroupView view;

    StickerGroupAdapter(StickerGroupView stickerGroupView) {
        this.view = stickerGroupView;
    }

    @Override
    public final int getItemCount() {
        return view.mFilePaths.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves adding the item view to RecyclerView.
        return view.new StickerHolder(LayoutInflater.from(view.mActivity).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StickerGroupView.StickerHolder) holder).bind(position);
    }
}
