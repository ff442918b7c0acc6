/*
 * Shows one entry of the frame chooser and applies a tapped frame to the collage. Position 0 is
 * the "no frame" entry, which maps to frame id 0, and every later position p maps to the owner's
 * framesDrawableId[p - 1]. The selected entry is the one whose id equals the collage's current
 * frame id, and it gets a border overlay.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

class FrameHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView mFilterThumb;
    private ImageView mFilterFrame;

    final GridCollageFrameView owner;

    public FrameHolder(GridCollageFrameView owner, View itemView) {
        super(itemView);
        this.owner=owner;
        mFilterThumb = itemView.findViewById(R.id.filter_thumb);
        mFilterFrame = itemView.findViewById(R.id.filter_frame);
        mFilterThumb.setScaleType(ImageView.ScaleType.FIT_XY);
        itemView.setOnClickListener(this);
    }

    public void bind(int position){
        if (position == 0) {
            // The "no frame" icon is inset by 13dp on each side over the item background color.
            // Frame thumbnails below reset both values, because recycled holders keep whatever was
            // set before.
            int padding = DensityUtils.dp2px(owner.mActivity, 13.0F);
            mFilterThumb.setPadding(padding, padding, padding, padding);
            mFilterThumb.setBackgroundColor(owner.mActivity.getResources().getColor(R.color.item_background_color));
            mFilterThumb.setImageResource(R.drawable.vector_frame_none);
            if (owner.mCollageView.getFrameDrawableId() == 0) {
                mFilterFrame.setImageResource(R.drawable.selector_border);
            } else {
                mFilterFrame.setImageDrawable(null);
            }
        } else {
            mFilterThumb.setPadding(0, 0, 0, 0);
            mFilterThumb.setBackgroundColor(Color.TRANSPARENT);
            // Example: position 3 shows framesDrawableId[2], and gets the border only if the
            // collage currently uses that id.
            mFilterThumb.setImageResource(owner.framesDrawableId[position - 1]);
            if (owner.mCollageView.getFrameDrawableId() == owner.framesDrawableId[position - 1]) {
                mFilterFrame.setImageResource(R.drawable.selector_border);
            } else {
                mFilterFrame.setImageDrawable(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // NO_POSITION occurs while the holder is detached or its item is being removed, so nothing
        // is changed then.
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int frameDrawableId = owner.mCollageView.getFrameDrawableId();
        // Tapping the entry that is already selected returns without touching the collage or the
        // list.
        if (position == 0) {
            if (frameDrawableId != 0) {
                owner.mCollageView.setFrameDrawableId(0);
            } else {
                return;
            }
        } else {
            if (owner.framesDrawableId[position - 1] != frameDrawableId) {
                owner.mCollageView.setFrameDrawableId(owner.framesDrawableId[position - 1]);
            } else {
                return;
            }
        }
        // A full refresh is needed because the position of the old selection is not stored; every
        // holder rebinds and compares itself against the new frame id.
        owner.mAdapter.notifyDataSetChanged();
    }
}
