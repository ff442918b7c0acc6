/*
 * Canvas ratio picker for the grid collage screen. The constructor inflates the ratio panel, gives
 * each of nine buttons its icon, its label and this click listener, and highlights 1x1. A click
 * maps the button id to a width-to-height ratio. It then fits the largest rectangle of that ratio
 * inside the collage space, asks the activity to redraw the model area at that size, and moves the
 * highlight to the clicked button. The panel is only seen once attach adds it to a parent.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.GridCollageActivity;

import photo.editor.photofilter.photocollage.R;

/**
 * 画布比例
 */
public class RatioView implements View.OnClickListener {
    private GridCollageActivity mActivity;
    /**
     * The button that is currently highlighted; updateBtn un-tints it when another button is
     * chosen.
     */
    private ViewGroup mSelectedView;

    private View mRatioLayout, mCollageSpace, mCollageParent;

    public RatioView(GridCollageActivity activity) {
        mActivity = activity;
        mCollageSpace = activity.findViewById(R.id.collage_space);
        mCollageParent = activity.findViewById(R.id.collage_parent);
        // Inflated with a null root, so the panel stays detached until attach adds it to a
        // container.
        mRatioLayout = activity.getLayoutInflater().inflate(R.layout.collage_ratio_layout, null);

        LinearLayout ratio_1x1 = mRatioLayout.findViewById(R.id.ratio_1x1);
        setupBtn(ratio_1x1, R.drawable.vector_ratio_1x1, "1x1");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_3x2), R.drawable.vector_ratio_3x2, "3x2");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_2x3), R.drawable.vector_ratio_2x3, "2x3");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_3x4), R.drawable.vector_ratio_3x4, "3x4");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_4x3), R.drawable.vector_ratio_4x3, "4x3");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_9x16), R.drawable.vector_ratio_9x16, "9x16");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_16x9), R.drawable.vector_ratio_16x9, "16x9");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_5x4), R.drawable.vector_ratio_5x4, "5x4");
        setupBtn(mRatioLayout.findViewById(R.id.ratio_4x5), R.drawable.vector_ratio_4x5, "4x5");

        // Only the 1x1 highlight is set here; the canvas is not resized at construction.
        updateBtn(null, ratio_1x1);
    }

    public void attach(FrameLayout parent) {
        parent.addView(mRatioLayout);
    }

    public void bringToFront(FrameLayout parent) {
        parent.bringChildToFront(mRatioLayout);
    }

    @Override
    public void onClick(View v) {
        // Each ratio is width over height, written with a float divisor so it is not integer
        // division: 3 / 2f gives 1.5. Ids not listed cause no resize but still move the highlight.
        switch (v.getId()) {
            case R.id.ratio_1x1:
                setCollageViewRatio(1);
                break;
            case R.id.ratio_3x2:
                setCollageViewRatio(3 / 2f);
                break;
            case R.id.ratio_2x3:
                setCollageViewRatio(2 / 3f);
                break;
            case R.id.ratio_3x4:
                setCollageViewRatio(3 / 4f);
                break;
            case R.id.ratio_4x3:
                setCollageViewRatio(4 / 3f);
                break;
            case R.id.ratio_9x16:
                setCollageViewRatio(9 / 16f);
                break;
            case R.id.ratio_16x9:
                setCollageViewRatio(16 / 9f);
                break;
            case R.id.ratio_5x4:
                setCollageViewRatio(5 / 4f);
                break;
            case R.id.ratio_4x5:
                setCollageViewRatio(4 / 5f);
                break;

        }
        // The highlight moves even when setCollageViewRatio returned early because the ratio was
        // already in effect. The cast needs every clicked view to be a ViewGroup.
        updateBtn(mSelectedView, (ViewGroup) v);
    }

    /**
     * Expects the button's first child to be an AppCompatImageView and its second to be a
     * TextView; other layouts fail the casts.
     */
    private void setupBtn(LinearLayout view, int srcId, String title) {
        AppCompatImageView img = (AppCompatImageView) view.getChildAt(0);
        img.setImageResource(srcId);
        TextView txt = (TextView) view.getChildAt(1);
        txt.setText(title);
        view.setOnClickListener(this);
    }

    /**
     * Resets the old button to the fixed unselected color and tints the new one with this_blue;
     * either argument may be null.
     */
    private void updateBtn(ViewGroup old, ViewGroup ne) {
        if (old != null) {
            ((AppCompatImageView) old.getChildAt(0)).setColorFilter(-12895429);
            ((TextView) old.getChildAt(1)).setTextColor(-12895429);
        }
        if (ne != null) {
            int result = mActivity.getResources().getColor(R.color.this_blue);
            ((AppCompatImageView) ne.getChildAt(0)).setColorFilter(result);
            ((TextView) ne.getChildAt(1)).setTextColor(result);
        }
        // The new button is stored even when it is null, so passing null clears the selection.
        mSelectedView = ne;
    }

    private void setCollageViewRatio(float w2hRatio) {
        // Aspect ratio of the space the canvas must fit into.
        float collageRatio = (float) mCollageSpace.getWidth() / mCollageSpace.getHeight();
        // When the canvas parent already has exactly this ratio, nothing is redrawn. The test uses
        // exact float equality of the two quotients.
        if (w2hRatio == (float) mCollageParent.getWidth() / mCollageParent.getHeight()) {
            return;
        }
        int width, height;

        // A ratio wider than the space is bounded by its width, otherwise by its height. For a
        // 1000x1500 space (ratio 0.667), 4x3 gives width 1000 and height
        // (int)(1000/1.3333334+0.5)=750. 9x16 gives height 1500 and width
        // (int)(1500*0.5625+0.5)=844.
        if (w2hRatio > collageRatio) {
            width = mCollageSpace.getWidth();
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
            height = (int) (mCollageSpace.getWidth() / w2hRatio + 0.5f);
        } else {
            width = (int) (mCollageSpace.getHeight() * w2hRatio + 0.5f);
            height = mCollageSpace.getHeight();
        }
        mActivity.reDrawModelArea(width, height, false);

    }
}
