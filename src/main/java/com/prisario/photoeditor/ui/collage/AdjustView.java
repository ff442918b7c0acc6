/*
 * Panel of colour adjustments for the collage. Seven buttons each pick one entry of the list from
 * ResourceLists.getEditModels(), and the seek bar edits that entry's progress. While the bar
 * moves, updateText stores the progress in the filter and refreshes the two value labels. The
 * collage is re-filtered only when a touch ends or reset is pressed, by wrapping the whole list in
 * a FilterGroup. operationIndex, mCurrentSelectedView and mCurrentValueTxt together describe the
 * selected button; onClick changes the index first and setSelectedBtn then updates the views.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.model.autofix.AdjustableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.filter.FilterGroup;
import com.prisario.photoeditor.myview.DoubleOriSeekBar;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;
import com.prisario.photoeditor.ui.panel.FunctionPanel;
import com.prisario.photoeditor.utils.ResourceLists;
import com.lb.library.ScreenMetrics;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public class AdjustView extends FunctionPanel implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Index into gpuImageFilters of the adjustment being edited, 0 to 6 in button order from
     * brightness to temperature. Its default 0 matches the brightness button selected in the
     * constructor.
     */
    private int operationIndex;
    private View mView;
    private LinearLayout mCurrentSelectedView, mLastSelectedView;
    /**
     * Every entry read here is cast to AdjustableFilter. The same list is passed whole to
     * FilterGroup, so all of its adjustments apply together.
     */
    private ArrayList<Filter> gpuImageFilters;
    /**
     * Value label inside the selected button; setSelectedBtn reassigns it and updateText writes to
     * it.
     */
    private TextView mCurrentValueTxt;
    private JigsawModelLayout mCollageView;

    private TextView mAdjustValueTextView;
    private DoubleOriSeekBar mAdjustSb;

    public AdjustView(GridCollageActivity activity, JigsawModelLayout collageView) {
        super(activity);
        mCollageView = collageView;

        mView = mActivity.getLayoutInflater().inflate( R.layout.collage_adjust_layout, null);
        // Consumes every touch so taps on empty parts of the panel do not reach views behind it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        LinearLayout image_button_layouts = mView.findViewById(R.id.image_button_layouts);
        // Center the buttons when they all fit on the screen
        if (image_button_layouts.getChildCount() * mActivity.getResources().getDimensionPixelSize(R.dimen.adjust_image_button_w) < ScreenMetrics.getDisplayMetrics(mActivity).widthPixels) {
            ((FrameLayout.LayoutParams) image_button_layouts.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }

        gpuImageFilters = ResourceLists.getEditModels();

        LinearLayout brightness_btn = mView.findViewById(R.id.brightness_btn);
        brightness_btn.setOnClickListener(this);
        LinearLayout contrast_btn = mView.findViewById(R.id.contrast_btn);
        contrast_btn.setOnClickListener(this);
        LinearLayout hue_btn = mView.findViewById(R.id.hue_btn);
        hue_btn.setOnClickListener(this);
        LinearLayout saturation_btn = mView.findViewById(R.id.saturation_btn);
        saturation_btn.setOnClickListener(this);
        LinearLayout exposure_btn = mView.findViewById(R.id.exposure_btn);
        exposure_btn.setOnClickListener(this);
        LinearLayout shadow_btn = mView.findViewById(R.id.shadow_btn);
        shadow_btn.setOnClickListener(this);
        LinearLayout temperature_btn = mView.findViewById(R.id.temperature_btn);
        temperature_btn.setOnClickListener(this);

        mAdjustValueTextView = mView.findViewById(R.id.adjust_value_txt);
        mAdjustSb = mView.findViewById(R.id.adjust_seek_bar);
        mAdjustSb.setOnSeekBarChangeListener(this);

        mCurrentSelectedView = brightness_btn;
        mLastSelectedView = null;
        // The seek bar and value label are looked up above because setSelectedBtn reads both. With
        // no previous button, only the brightness styling and values are set.
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, false);

        mView.findViewById(R.id.back_btn).setOnClickListener(this);
        mView.findViewById(R.id.btn_reset).setOnClickListener(this);
    }

    /**
     * Highlights the new button in blue and loads its filter's progress into the bar and labels,
     * then turns the previous button white. Children 1, 2 and 3 of each button are read as icon,
     * label and value text. isZero describes the previous button's filter: that button's value
     * text is hidden when its filter is at zero, so only adjusted buttons keep showing a number.
     */
    private void setSelectedBtn(LinearLayout mCurrentSelectedView, LinearLayout mLastSelectedView, boolean isZero) {
        if (mCurrentSelectedView != null) {
            AppCompatImageView iconImageView = (AppCompatImageView) mCurrentSelectedView.getChildAt(1);
            TextView contentTextView = (TextView) mCurrentSelectedView.getChildAt(2);
            mCurrentValueTxt = (TextView) mCurrentSelectedView.getChildAt(3);
            int selected_color = mActivity.getResources().getColor(R.color.this_blue);
            iconImageView.setColorFilter(selected_color);
            contentTextView.setTextColor(selected_color);
            mCurrentValueTxt.setTextColor(selected_color);
            mCurrentValueTxt.setVisibility(View.VISIBLE);

            // operationIndex already points at the new button here, because onClick changes it
            // before calling onClickBtn.
            AdjustableFilter resetFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
            int progress = resetFilter.getProgress();
            // Filters whose getMaxProgress is 50 use a two-sided bar and show progress minus 50,
            // so progress 70 reads 20 and 30 reads -20. Other filters show the raw progress.
            boolean isDoubleOri = resetFilter.getMaxProgress() == 50;
            mAdjustSb.setDoubleOri(isDoubleOri);
            String text = isDoubleOri ? "" + (progress - 50) : "" + progress;
            mCurrentValueTxt.setText(text);
            mAdjustValueTextView.setText(text);
            mAdjustSb.setProgress(progress);
        }

        if (mLastSelectedView != null) {
            AppCompatImageView iconImageView = (AppCompatImageView) mLastSelectedView.getChildAt(1);
            TextView contentTextView = (TextView) mLastSelectedView.getChildAt(2);
            TextView valueTextView = (TextView) mLastSelectedView.getChildAt(3);
            iconImageView.setColorFilter(Color.WHITE);
            contentTextView.setTextColor(Color.WHITE);
            valueTextView.setTextColor(Color.WHITE);
            valueTextView.setVisibility(isZero ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.brightness_btn) {
            // Reselecting the current button does nothing. The filter at the old index is read
            // before the index changes, so isZero refers to the button being left. The same steps
            // repeat for the six buttons below.
            if (operationIndex != 0) {
                AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                operationIndex = 0;
                onClickBtn(v, adjustableFilter.isZero());
            }

        } else if (vId == R.id.contrast_btn) {
            if (operationIndex != 1) {
                AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                operationIndex = 1;
                onClickBtn(v, adjustableFilter.isZero());
            }

        } else if (vId == R.id.hue_btn) {
            if (operationIndex != 2) {
                AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                operationIndex = 2;
                onClickBtn(v, adjustableFilter.isZero());
            }

        } else if (vId == R.id.saturation_btn) {
            if (operationIndex != 3) {
                AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                operationIndex = 3;
                onClickBtn(v, adjustableFilter.isZero());
            }

        } else if (vId == R.id.exposure_btn) {
            if (operationIndex != 4) {
                AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                operationIndex = 4;
                onClickBtn(v, adjustableFilter.isZero());
            }
        } else if (vId == R.id.shadow_btn) {
            if (operationIndex != 5) {
                AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                operationIndex = 5;
                onClickBtn(v, adjustableFilter.isZero());
            }
        } else if (vId == R.id.temperature_btn) {
            if (operationIndex != 6) {
                AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
                operationIndex = 6;
                onClickBtn(v, adjustableFilter.isZero());
            }

        } else if (vId == R.id.back_btn) {
            mActivity.onBackPressed();
            return;
        } else if (vId == R.id.btn_reset) {
            // Reset moves the bar to the filter's getMaxProgress value, e.g. 50 for a two-sided
            // filter, which displays as 0. onStopTrackingTouch is called directly because
            // setProgress on its own only reaches onProgressChanged, which updates text but never
            // rebuilds the collage's filter.
            AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
            int resetProgress = adjustableFilter.getMaxProgress();
            mAdjustSb.setProgress(resetProgress);
            onStopTrackingTouch(mAdjustSb);
        }

    }

    /**
     * Moves the current button into the previous slot before styling both; operationIndex must
     * already hold the new index.
     */
    public void onClickBtn(View v, boolean isZero) {
        mLastSelectedView = mCurrentSelectedView;
        mCurrentSelectedView = (LinearLayout) v;
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, isZero);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Fires for user drags and for setProgress calls alike. It changes the filter's stored
        // progress but not the rendered collage.
        updateText(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Writes the selected filter back into its slot and rebuilds a FilterGroup from the whole
        // list, so earlier adjustments stay applied alongside this one.
        AdjustableFilter adjustableFilter = updateText(seekBar.getProgress());
        gpuImageFilters.set(operationIndex, adjustableFilter);
        mCollageView.setFilter(new FilterGroup(gpuImageFilters), false);
    }

    /**
     * Pass add as true only the first time, to attach the panel view to the function view group.
     * Later calls pass false and just raise the already attached view above its siblings.
     */
    public void show(boolean add) {
        super.show();
        if (add) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    /**
     * Stores progress in the selected filter and shows it in both labels, using the same two-sided
     * rule as setSelectedBtn. Returns the filter so onStopTrackingTouch can put it back in the
     * list.
     */
    public AdjustableFilter updateText(int progress) {
        AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
        adjustableFilter.setProgress(progress);

        String text = adjustableFilter.getMaxProgress() == 50 ? "" + (progress - 50) : "" + progress;
        mCurrentValueTxt.setText(text);
        mAdjustValueTextView.setText(text);
        return adjustableFilter;
    }
}
