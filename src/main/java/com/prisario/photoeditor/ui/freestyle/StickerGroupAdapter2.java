/*
 * Backs the sticker group list, one row per group folder, with each row inflated here and filled
 * by FreestyleStickerView.GroupHolder by position.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class StickerGroupAdapter2 extends RecyclerView.Adapter {
    final FreestyleStickerView view;

    StickerGroupAdapter2(FreestyleStickerView view) {
        this.view = view;
    }

    @Override
    public final int getItemCount() {
        // A null folder list shows as an empty list.
        if (view.groupFolders == null) {
            return 0;
        }
        return view.groupFolders.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreestyleStickerView.GroupHolder(view, LayoutInflater.from(view.activity).inflate(R.layout.group_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FreestyleStickerView.GroupHolder) holder).bind(position);
    }
}
