package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

/**
 * Lists a sticker group's files, one sticker_item per path in mFilePaths.
 */
final class StickerItemAdapter extends RecyclerView.Adapter {
    final StickerGroupView stickerGroupView;

    StickerItemAdapter(StickerGroupView whichStickerGroupView) {
        this.stickerGroupView = whichStickerGroupView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup whichViewGroup, int whichInt) {
        return new StickerGroupView.StickerHolder(this.stickerGroupView, LayoutInflater.from(this.stickerGroupView.mActivity).inflate(R.layout.sticker_item, whichViewGroup, false));
    }

    @Override
    public final int getItemCount() {
        return this.stickerGroupView.mFilePaths.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder whichViewHolder, int whichInt) {
        ((StickerGroupView.StickerHolder) whichViewHolder).bind(whichInt);
    }
}
