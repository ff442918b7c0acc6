/*
 * Lists frame choices for the frame view: one item per frame drawable id plus one extra, each
 * bound by FrameHolder by its position.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class FrameAdapter extends RecyclerView.Adapter {
    final GridCollageFrameView owner;

    FrameAdapter(GridCollageFrameView view) {
        owner = view;
    }

    @Override
    public final int getItemCount() {
        // framesDrawableId must be non-null when RecyclerView first asks for the count.
        return owner.framesDrawableId.length + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameHolder(owner, LayoutInflater.from(owner.mActivity).inflate(R.layout.frame_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((FrameHolder) viewHolder).bind(position);
    }
}
