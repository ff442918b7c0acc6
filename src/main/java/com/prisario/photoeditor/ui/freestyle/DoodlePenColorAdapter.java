/*
 * Backs the doodle pen color list, one row per color from a resource array, with each row inflated
 * here and filled by the doodle view's DoodlePenHold by position.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class DoodlePenColorAdapter extends RecyclerView.Adapter {
    final int[] colors;
    final FreestyleDoodleView view;

    public DoodlePenColorAdapter(FreestyleDoodleView view) {
        this.view = view;
        colors = view.mActivity.getResources().getIntArray(R.array.photoeditor_color_picker_colors);
        // Building the adapter also picks color 8 as the starting pen, so the array must hold at
        // least nine colors or this indexing throws.
        view.mCurrentSelectIndex = 8;
        view.mDrawView.setPenColor(colors[8]);
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FreestyleDoodleView.DoodlePenHold(view, LayoutInflater.from(view.mActivity).inflate(R.layout.doodle_pen_color_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((FreestyleDoodleView.DoodlePenHold) holder).bind(position);
    }
}
