/*
 * Lists the doodle pen colours from a resource array, one DoodlePenHold per colour.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import photo.editor.photofilter.photocollage.R;

final class DoodlePenColorAdapter extends RecyclerView.Adapter {
    final GridCollageDoodleView owner;
    final int[] colors;

    public DoodlePenColorAdapter(GridCollageDoodleView view) {
        owner = view;
        // The constructor also sets the default pen: index 8 is marked selected and its colour
        // goes to the draw view, so the array needs at least nine entries or this throws.
        colors = owner.mActivity.getResources().getIntArray(R.array.photoeditor_color_picker_colors);
        owner.mCurrentSelectIndex = 8;
        owner.mDrawView.setPenColor(colors[8]);
    }

    @Override
    public final int getItemCount() {
        return colors.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DoodlePenHold(owner, LayoutInflater.from(owner.mActivity).inflate(R.layout.doodle_pen_color_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((DoodlePenHold) viewHolder).bind(position);
    }
}
