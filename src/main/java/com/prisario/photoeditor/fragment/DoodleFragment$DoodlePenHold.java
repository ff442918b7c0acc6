/*
 * Shows one colour swatch in the doodle screen's horizontal colour row and turns a tap on it into
 * the active brush colour. All state lives in the owning DoodleFragment: bind reads its adapter's
 * colors array and mCurrentSelectIndex to draw the swatch and check mark, and onClick writes
 * mCurrentSelectIndex and pushes the colour into the DoodleView and the size/colour panel.
 */
package com.prisario.photoeditor.fragment;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.photoeditor.myview.doodle.DoodleColor;
import com.prisario.photoeditor.myview.doodle.DoodlePen;

import photo.editor.photofilter.photocollage.R;

class DoodleFragment$DoodlePenHold extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private final ImageView mColorImg;
    private final DoodleFragment doodleFragment;

    /**
     * The whole row is the click target, so a tap anywhere on the item selects its colour.
     */
    public DoodleFragment$DoodlePenHold(DoodleFragment fragment, View itemView) {
        super(itemView);

        doodleFragment = fragment;
        mColorImg = (ImageView) itemView.findViewById(R.id.color_item);
        itemView.setOnClickListener(this);

    }

    /**
     * position must index into the adapter's colors array.
     */
    public void bind(int position) {

        Drawable drawable = ContextCompat.getDrawable(doodleFragment.mActivity, R.drawable.shape_color_item_background);
        // LightingColorFilter multiplies each channel by the colour and adds 0, so a white shape
        // takes on exactly that colour; for example 0xFF0000 turns white into red.
        drawable.setColorFilter(new LightingColorFilter(doodleFragment.mDoodlePenAdapter.colors[position], 0));
        mColorImg.setBackground(drawable);
        if (doodleFragment.mCurrentSelectIndex == position) {
            mColorImg.setImageResource(R.drawable.vector_check);
        } else {
            // Clearing the image matters because rows are recycled: without it, a reused holder
            // would keep the check mark of the row it last showed.
            mColorImg.setImageDrawable(null);
        }

    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();

        // Picking a colour always switches to the brush pen.
        doodleFragment.mDoodleView.setPen(DoodlePen.BRUSH);
        DoodleColor doodleColor = new DoodleColor(doodleFragment.mDoodlePenAdapter.colors[position]);
        doodleFragment.mDoodleView.setColor(doodleColor);

        // The old index is kept so both rows are rebound: moving from 2 to 5 refreshes row 2,
        // which drops its check, and row 5, which gains it.
        int tmp = doodleFragment.mCurrentSelectIndex;
        doodleFragment.mCurrentSelectIndex = position;
        doodleFragment.mDoodlePenAdapter.notifyItemChanged(tmp);
        doodleFragment.mDoodlePenAdapter.notifyItemChanged(doodleFragment.mCurrentSelectIndex);

        // Coming from the eraser, the hand-write button is routed through the fragment's onClick
        // so setPen moves the highlight and restores the shape and the normal, non-quadrupled
        // size.
        if (doodleFragment.mCurrentSelectedView.getId() == R.id.doodle_eraser) {
            doodleFragment.onClick(doodleFragment.mPenHanWrite);
        }
        doodleFragment.mSizeColorView.updateCurrentColor(doodleFragment.mDoodlePenAdapter.colors[position]);
    }
}
