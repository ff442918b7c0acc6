/*
 * A seek bar that, in its default two-sided mode, fills from the middle of the track to the thumb
 * instead of from the left edge. Values below and above half therefore show as opposite
 * directions. With the mode turned off it draws as a normal seek bar.
 */
package com.prisario.photoeditor.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.lb.library.DensityUtils;

import photo.editor.photofilter.photocollage.R;

public class DoubleOriSeekBar extends AppCompatSeekBar {
    /**
     * Copy of the theme's progress drawable, made in the field initializer after the superclass
     * constructor has applied the attributes; it is used as the unfilled track.
     */
    private Drawable backgroundDrawable = getProgressDrawable().getConstantState().newDrawable();
    private Drawable progressDrawable;
    private int progressDrawableHeight;
    private boolean isDoubleOri;

    public DoubleOriSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        progressDrawable = new ColorDrawable(context.getResources().getColor(R.color.this_blue));
        progressDrawableHeight = DensityUtils.dp2px(context, 2);
        // The fill is 2 dp when the theme's drawable has that intrinsic height and 3 dp otherwise;
        // onDraw gives the track that same height only when the two match, and the full view
        // height otherwise.
        if (getProgressDrawable().getIntrinsicHeight() != progressDrawableHeight) {
            progressDrawableHeight = DensityUtils.dp2px(context, 3);
        }
        isDoubleOri = true;
    }

    public boolean getDoubleOri() {
        return isDoubleOri;
    }

    protected synchronized void onDraw(Canvas canvas) {
        if (isDoubleOri) {
            // Progress is drawn from the center towards the thumb
            int width = getWidth() - getPaddingRight() - getPaddingLeft();
            int top = (getHeight() - progressDrawableHeight) >> 1;
            if (getProgressDrawable().getIntrinsicHeight() != progressDrawableHeight) {
                backgroundDrawable.setBounds(getPaddingLeft(), 0, getPaddingLeft() + width, getHeight());
            } else {
                backgroundDrawable.setBounds(getPaddingLeft(), top, getPaddingLeft() + width, top + progressDrawableHeight);
            }
            backgroundDrawable.draw(canvas);
            float ratio = ((float) getProgress()) / ((float) getMax());
            // Example: max 100 and width 400; progress 75 fills x 200 to 300 from the left
            // padding, and progress 25 fills x 100 to 200.
            if (getProgress() > getMax() / 2) {
                progressDrawable.setBounds(getPaddingLeft() + (width / 2), top, getPaddingLeft() + ((int) (((float) width) * ratio)), top + progressDrawableHeight);
            } else {
                progressDrawable.setBounds(getPaddingLeft() + ((int) (((float) width) * ratio)), top, getPaddingLeft() + (width / 2), top + progressDrawableHeight);
            }
            progressDrawable.draw(canvas);
            if (getThumb() != null) {
                int save = canvas.save();
                // The superclass already sets the thumb's bounds, so only the padding and thumb
                // offset shift are applied; super.onDraw is skipped in this mode.
                canvas.translate((float) (getPaddingLeft() - getThumbOffset()), (float) getPaddingTop());
                getThumb().draw(canvas);
                canvas.restoreToCount(save);
                return;
            }
            return;
        }
        super.onDraw(canvas);
    }

    public void setDoubleOri(boolean doubleOri) {
        isDoubleOri = doubleOri;
    }
}
