/*
 * Lists the gradient backgrounds for the gradient background view, one GradientHolder per entry in
 * ResourceLists.graduientBackgrounds, inflated with the owner activity's layout inflater.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

import com.prisario.photoeditor.utils.ResourceLists;

import photo.editor.photofilter.photocollage.R;

final class GradientAdapter extends RecyclerView.Adapter {
    final GradientBackgroundView owner;

    GradientAdapter(GradientBackgroundView view) {
        this.owner = view;
    }

    @Override
    public final int getItemCount() {
        // The count comes straight from the shared static array, so positions run from 0 to length
        // minus one.
        return ResourceLists.graduientBackgrounds.length;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new GradientHolder(this.owner, this.owner.mActivity.getLayoutInflater().inflate(R.layout.gradient_background_item, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((GradientHolder) viewHolder).bind(position);
    }
}
