/*
 * Adapter for the sticker strip. Its rows mirror the fragment's stickerList, which group clicks
 * and openFolder replace before calling notifyDataSetChanged, and each row is a StickerHolder
 * bound by position.
 */
package com.prisario.photoeditor.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class StickerAdapter extends RecyclerView.Adapter {
    final StickerFragment fragment;

    StickerAdapter(StickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int getItemCount() {
        // stickerList stays null until a group is first opened, so the strip starts empty.
        if (this.fragment.stickerList == null) {
            return 0;
        } else {
            return this.fragment.stickerList.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, because RecyclerView attaches row views
        // itself.
        return new StickerHolder(this.fragment, LayoutInflater.from(this.fragment.mActivity)
                .inflate(R.layout.sticker_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StickerHolder) holder).bind(position);
    }
}
