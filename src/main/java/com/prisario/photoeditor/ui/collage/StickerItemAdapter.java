/*
 * Adapter for the stickers of one group. Each row is a StickerHolder inflated from the sticker
 * item layout, the count is the size of the group view's path list, and binding loads that path's
 * thumbnail.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class StickerItemAdapter extends RecyclerView.Adapter {
    final StickerGroupView stickerGroupView;

    StickerItemAdapter(StickerGroupView stickerGroupView) {
        this.stickerGroupView = stickerGroupView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerGroupView.StickerHolder(this.stickerGroupView, LayoutInflater.from(this.stickerGroupView.mActivity).inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public final int getItemCount() {
        // There is no null check, so mFilePaths must already be set, as the StickerGroupView
        // constructor does.
        return this.stickerGroupView.mFilePaths.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StickerGroupView.StickerHolder) holder).bind(position);
    }
}
