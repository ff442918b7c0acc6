/*
 * Panel for choosing the collage aspect ratio. The constructor inflates the ratio layout, wires
 * nine ratio buttons and a back button, and marks 1x1 as selected. A tap turns the button into a
 * ratio, fits the largest box of that ratio inside the collage space, and passes its size to the
 * activity to redraw; the tapped button then gets the highlight. show(true) adds the layout to the
 * shared group on first use, and later calls bring it to the front.
 */
package com.prisario.photoeditor.ui.freestyle;

import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.FreeStyleActivity;

import photo.editor.photofilter.photocollage.R;

public class RatioView extends FunctionView implements View.OnClickListener {
    /**
     * Hides FunctionView's protected mActivity; both are set to the same activity.
     */
    private FreeStyleActivity mActivity;
    private View mRatioLayout;
    /**
     * The highlighted button, which updateBtn resets on the next tap.
     */
    private ViewGroup mSelectedView;
    private View mCollageParent;
    private View mCollageSpace;

    public RatioView(final FreeStyleActivity activity) {
        super(activity);
        mActivity = activity;

        mCollageSpace = mActivity.findViewById(R.id.collage_space);
        mCollageParent = mActivity.findViewById(R.id.collage_parent);
        mRatioLayout = mActivity.getLayoutInflater().inflate(R.layout.freestyle_ratio_layout, null);

        LinearLayout layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_1x1);
        setupBtn(layout, R.drawable.vector_ratio_1x1, "1x1");

        layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_3x2);
        setupBtn(layout, R.drawable.vector_ratio_3x2, "3x2");

        layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_2x3);
        setupBtn(layout, R.drawable.vector_ratio_2x3, "2x3");

        layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_3x4);
        setupBtn(layout, R.drawable.vector_ratio_3x4, "3x4");

        layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_4x3);
        setupBtn(layout, R.drawable.vector_ratio_4x3, "4x3");

        layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_9x16);
        setupBtn(layout, R.drawable.vector_ratio_9x16, "9x16");

        layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_16x9);
        setupBtn(layout, R.drawable.vector_ratio_16x9, "16x9");

        layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_5x4);
        setupBtn(layout, R.drawable.vector_ratio_5x4, "5x4");

        layout = (LinearLayout) mRatioLayout.findViewById(R.id.ratio_4x5);
        setupBtn(layout, R.drawable.vector_ratio_4x5, "4x5");

        // 1:1 is selected initially
        updateBtn(null, (LinearLayout) mRatioLayout.findViewById(R.id.ratio_1x1));
        mRatioLayout.findViewById(R.id.back_btn).setOnClickListener(this);
    }

    private void setCollageViewRatio(final float ratio) {
        // Width over height of the space the collage must fit in; the new size is taken from this
        // space and not from the collage parent.
        float ratioOld = (float) mCollageSpace.getWidth() / mCollageSpace.getHeight();
        float ratioNew = ratio;
        // Returns with no redraw when the collage parent already has exactly this ratio.
        if (ratioNew == (float) mCollageParent.getWidth() / mCollageParent.getHeight()) {
            return;
        }

        int width, height;
        // With a space of 1080x1200 (ratio 0.9), 16:9 is wider, so width stays 1080 and height is
        // 1080/1.778+0.5, which gives 608; 9:16 is narrower, so height stays 1200 and width is
        // 1200*0.5625+0.5, which gives 675.
        if (ratioNew > ratioOld) {
            width = mCollageSpace.getWidth();
            height = (int) (mCollageSpace.getWidth() / ratioNew + 0.5f);
        } else {
            width = (int) (mCollageSpace.getHeight() * ratioNew + 0.5f);
            height = mCollageSpace.getHeight();
        }

        mActivity.reDrawModelArea(width, height);
    }

    /**
     * Relies on the button layout having the image as child 0 and the label as child 1.
     */
    private void setupBtn(LinearLayout ratioLayout, int ratioImageId, String ratioText) {
        AppCompatImageView imageView = (AppCompatImageView) ratioLayout.getChildAt(0);
        imageView.setImageResource(ratioImageId);
        ((TextView) ratioLayout.getChildAt(1)).setText(ratioText);
        ratioLayout.setOnClickListener(this);
    }

    private void updateBtn(ViewGroup oldView, ViewGroup newView) {
        // The old button gets back the fixed unselected tint on both icon and label; passing null,
        // as the constructor does, skips this.
        if (oldView != null) {
            ((AppCompatImageView) oldView.getChildAt(0)).setColorFilter(-12895429);
            ((TextView) oldView.getChildAt(1)).setTextColor(-12895429);
        }

        if (newView != null) {
            // Both icon and label use the selected color from resources.
            int selectedColor = mActivity.getResources().getColor(R.color.this_blue);
            ((AppCompatImageView) newView.getChildAt(0)).setColorFilter(selectedColor);
            ((TextView) newView.getChildAt(1)).setTextColor(selectedColor);
        }

        mSelectedView = newView;
    }

    @Override
    public void onClick(View v) {
        // Back is handled first and returns, so only ratio buttons reach the switch and the cast
        // to ViewGroup below.
        if (v.getId() == R.id.back_btn) {
            mActivity.onBackPressed();
            return;
        }

        switch (v.getId()) {
            case R.id.ratio_1x1:
                setCollageViewRatio(1f);
                break;
            case R.id.ratio_16x9:
                setCollageViewRatio(16f / 9);
                break;
            case R.id.ratio_3x2:
                setCollageViewRatio(3f / 2);
                break;
            case R.id.ratio_2x3:
                setCollageViewRatio(2f / 3);
                break;
            case R.id.ratio_3x4:
                setCollageViewRatio(3f / 4);
                break;
            case R.id.ratio_4x3:
                setCollageViewRatio(4f / 3);
                break;
            case R.id.ratio_9x16:
                setCollageViewRatio(9f / 16);
                break;
            case R.id.ratio_5x4:
                setCollageViewRatio(5f / 4);
                break;
            case R.id.ratio_4x5:
                setCollageViewRatio(4f / 5);
                break;
            default:
                break;
        }

        // Runs for every ratio tap, including one where setCollageViewRatio returned early, so the
        // highlight always follows the tap.
        updateBtn(mSelectedView, (ViewGroup) v);
    }

    /**
     * The boolean must be true only on the first call, because adding the same layout to a parent
     * twice throws.
     */
    public void show(boolean firstTime) {
        super.show();
        if (firstTime) {
            mFunctionViewGroup.addView(mRatioLayout);
        } else {
            mFunctionViewGroup.bringChildToFront(mRatioLayout);
        }
    }
}
