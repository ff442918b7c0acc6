/*
 * Shows one gradient swatch and, when tapped, applies it as the collage background and moves the
 * owner's selected index so that only that swatch shows the border.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.utils.ResourceLists;

import photo.editor.photofilter.photocollage.R;

class GradientHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView imageView;

    final GradientBackgroundView owner;

    public GradientHolder(GradientBackgroundView owner,View itemView) {
        super(itemView);
        this.owner=owner;
        imageView = (ImageView) itemView;
        itemView.setOnClickListener(this);
    }

    public void bind(int position){
        imageView.setBackgroundResource(ResourceLists.graduientBackgrounds[position]);
        if (owner.mCurrentBackgroundIndex == getAdapterPosition()) {
            imageView.setImageResource(R.drawable.selector_border);
            // While a gradient is selected, any foreground set on the collage parent is removed.
            if (owner.mCollageParent.getForeground() != null) {
                owner.mCollageParent.setForeground(null);
            }
        } else {
            imageView.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        // update
        if (owner.mCurrentBackgroundIndex >= 0) {
            // A value of -1 means nothing is highlighted yet, so there is no old item to redraw.
            owner.mAdapter.notifyItemChanged(owner.mCurrentBackgroundIndex);
        }
        owner.mCurrentBackgroundIndex = getAdapterPosition();
        owner.mAdapter.notifyItemChanged(owner.mCurrentBackgroundIndex);
        // The path and blur are cleared together with the new gradient, while the owner's snapshot
        // keeps the earlier values for onBackPressed.
        owner.mCollageView.setBackgroundImagePath("");
        owner.mCollageView.setBackgroundBlurProgress(0);
        //设置显示的背景
        owner.mCollageView.setBackgroundObj(owner.mActivity.getResources().getDrawable(ResourceLists.graduientBackgrounds[getAdapterPosition()]));
    }
}
