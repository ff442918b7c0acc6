/*
 * Backs the frame picker list, with rows inflated from the frame item layout and filled by
 * FreestyleFrameView.FrameHolder by position.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class FrameAdapter extends RecyclerView.Adapter {
    final FreestyleFrameView frameView;

    FrameAdapter(FreestyleFrameView frameView) {
        this.frameView = frameView;
    }

    // One extra item besides the frame drawables.
    @Override
    public final int getItemCount() {
        // Positions run from 0 to length inclusive, so with three drawables there are four rows.
        return frameView.framesDrawableId.length + 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreestyleFrameView.FrameHolder(frameView, LayoutInflater.from(frameView.mActivity).inflate(R.layout.frame_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FreestyleFrameView.FrameHolder) holder).bind(position);
    }
}
