/*
 * Adapter that shows one item for each entry in the gradient background array of ResourceLists,
 * with each holder bound by its position.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.prisario.photoeditor.utils.ResourceLists;

import photo.editor.photofilter.photocollage.R;

final class GradientBackgroundAdapter extends RecyclerView.Adapter {
    final GradientBackgroundView view;


    GradientBackgroundAdapter(GradientBackgroundView gradientBackgroundView) {
        this.view = gradientBackgroundView;
    }

    @Override
    public final int getItemCount() {
        // The count comes from the array length, so each position is a valid index into that
        // array.
        return ResourceLists.graduientBackgrounds.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // GradientHolder is given the owning view as a constructor argument rather than being
        // built as an inner instance.
        return new GradientBackgroundView.GradientHolder(view, view.mActivity.getLayoutInflater().inflate(R.layout.gradient_background_item, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GradientBackgroundView.GradientHolder) holder).bind(position);
    }
}
