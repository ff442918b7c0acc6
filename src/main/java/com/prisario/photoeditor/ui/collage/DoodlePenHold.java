/*
 * Binds one swatch of the doodle pen palette and applies a tapped color to the drawing. It reads
 * and writes the owning GridCollageDoodleView's selected index, palette colors, draw view and
 * size/color view, which keeps the check mark, the pen color and the preview in step.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.myview.DrawTool;

import photo.editor.photofilter.photocollage.R;

class DoodlePenHold extends RecyclerView.ViewHolder implements View.OnClickListener {
    final GridCollageDoodleView owner;
    private final ImageView mColorImg;

    public DoodlePenHold(GridCollageDoodleView owner, View itemView) {
        super(itemView);
        this.owner = owner;
        mColorImg = itemView.findViewById(R.id.color_item);
        itemView.setOnClickListener(this);
    }

    public void bind(int position){
        Drawable drawable = ContextCompat.getDrawable(owner.mActivity, R.drawable.shape_color_item_background);
        // Multiplying by the palette color with nothing added tints the round shape to that color.
        drawable.setColorFilter(new LightingColorFilter(owner.mDoodlePenAdapter.colors[position], 0x00000000));
        mColorImg.setBackground(drawable);
        if (owner.mCurrentSelectIndex == position) {
            mColorImg.setImageResource(R.drawable.vector_check);
        } else {
            mColorImg.setImageDrawable(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Redrawing the old index first removes its check mark, and the second call draws the mark
        // on the newly chosen swatch.
        owner.mDoodlePenAdapter.notifyItemChanged(owner.mCurrentSelectIndex);
        owner.mCurrentSelectIndex = getAdapterPosition();
        owner.mDoodlePenAdapter.notifyItemChanged(owner.mCurrentSelectIndex);
        // change pen color
        owner.mDrawView.setPenColor(owner.mDoodlePenAdapter.colors[owner.mCurrentSelectIndex]);
        // Choosing a color while the eraser is active switches back to the hand-write pen through
        // the owner's click handler, so the new color can take effect.
        if (owner.mDrawView.getPenStyle() == DrawTool.ERASER) {
            owner.onClick(owner.mPenHanWrite);
        }
        owner.mSizeColorView.updateCurrentColor(owner.mDoodlePenAdapter.colors[owner.mCurrentSelectIndex]);
    }
}
