/*
 * Panel with seven image adjustments that edits a shared filter list and re-renders the freestyle
 * view. operationIndex selects which filter in gpuImageFilters the seek bar edits, and each button
 * click moves it and rehighlights the buttons. Dragging updates the filter's progress and the
 * value labels live. Releasing the bar, or pressing reset, wraps the whole list in a new
 * FilterGroup and hands it to FreeStyleView. A filter whose getMaxProgress is 50 uses a
 * double-origin bar, and its value is shown offset by 50.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.autofix.AdjustableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.filter.FilterGroup;
import com.prisario.photoeditor.myview.DoubleOriSeekBar;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;
import com.prisario.photoeditor.utils.ResourceLists;
import com.lb.library.ScreenMetrics;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public class AdjustView extends FunctionView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private View mView;
    /**
     * From ResourceLists.getEditModels; positions 0 to 6 are cast to AdjustableFilter and matched
     * to the brightness through temperature buttons in that order.
     */
    private ArrayList<Filter> gpuImageFilters;
    /**
     * Index of the filter the seek bar edits; it starts at 0, matching brightness as the initial
     * selection.
     */
    private int operationIndex;
    /**
     * Value label of the selected button (its fourth child), rebound on every selection.
     */
    private TextView mCurrentValueTxt;
    private TextView mAdjustValueTextView;
    private LinearLayout mLastSelectedView;
    private LinearLayout mCurrentSelectedView;
    private DoubleOriSeekBar mAdjustSb;
    private FreeStyleView mFreeStyleView;

    public AdjustView(FreeStyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);

        mFreeStyleView = freeStyleView;

        mView = activity.getLayoutInflater().inflate(R.layout.collage_adjust_layout, null);
        // Consumes every touch so gestures on the panel don't reach the views beneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        LinearLayout imageButtonLayouts = (LinearLayout) mView.findViewById(R.id.image_button_layouts);
        // Centres the button row only when all buttons fit the screen width, e.g. 7 buttons of 120
        // px make 840 < 1080 px, so the row is centred.
        if (imageButtonLayouts.getChildCount() * mActivity.getResources().getDimensionPixelSize(R.dimen.adjust_image_button_w)
                < ScreenMetrics.getDisplayMetrics(mActivity).widthPixels) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageButtonLayouts.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL;
        }
        gpuImageFilters = ResourceLists.getEditModels();

        LinearLayout brightness_btn = (LinearLayout) mView.findViewById(R.id.brightness_btn);
        brightness_btn.setOnClickListener(this);
        LinearLayout contrast_btn = (LinearLayout) mView.findViewById(R.id.contrast_btn);
        contrast_btn.setOnClickListener(this);
        LinearLayout hue_btn = (LinearLayout) mView.findViewById(R.id.hue_btn);
        hue_btn.setOnClickListener(this);
        LinearLayout saturation_btn = (LinearLayout) mView.findViewById(R.id.saturation_btn);
        saturation_btn.setOnClickListener(this);
        LinearLayout exposure_btn = (LinearLayout) mView.findViewById(R.id.exposure_btn);
        exposure_btn.setOnClickListener(this);
        LinearLayout shadow_btn = (LinearLayout) mView.findViewById(R.id.shadow_btn);
        shadow_btn.setOnClickListener(this);
        LinearLayout temperature_btn = (LinearLayout) mView.findViewById(R.id.temperature_btn);
        temperature_btn.setOnClickListener(this);

        mAdjustValueTextView = (TextView) mView.findViewById(R.id.adjust_value_txt);
        mAdjustSb = (DoubleOriSeekBar) mView.findViewById(R.id.adjust_seek_bar);
        mAdjustSb.setOnSeekBarChangeListener(this);

        // Brightness starts selected; with no previous button, only the highlight and seek-bar
        // setup run.
        mCurrentSelectedView = brightness_btn;
        mLastSelectedView = null;
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, false);

        mView.findViewById(R.id.back_btn).setOnClickListener(this);
        mView.findViewById(R.id.btn_reset).setOnClickListener(this);
    }

    /**
     * Highlights btn_current, loads the current filter's value into the seek bar and both labels,
     * then whitens btn_last. hideValue makes the old button's value label invisible. Each button
     * must have its icon, title and value label as children 1, 2 and 3. operationIndex must
     * already point at the new filter.
     */
    private void setSelectedBtn(LinearLayout btn_current, LinearLayout btn_last, boolean hideValue) {
        if (null != btn_current) {
            AppCompatImageView current_iv = (AppCompatImageView) btn_current.getChildAt(1);
            TextView current_tv = (TextView) btn_current.getChildAt(2);
            mCurrentValueTxt = (TextView) btn_current.getChildAt(3);
            int color = mActivity.getResources().getColor(R.color.this_blue);
            current_iv.setColorFilter(color);
            current_tv.setTextColor(color);
            mCurrentValueTxt.setTextColor(color);
            mCurrentValueTxt.setVisibility(View.VISIBLE);
            AdjustableFilter filter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
            int progress = filter.getProgress();
            boolean oriFlag = false;
            // A max progress of 50 marks a double-origin filter whose value is shown relative to
            // 50.
            if (filter.getMaxProgress() == 50) {
                oriFlag = true;
            }
            mAdjustSb.setDoubleOri(oriFlag);
            String text = null;
            if (oriFlag) {
                // E.g. progress 30 shows -20, and progress 50 shows 0.
                text = 0 + progress - 50 + "";
            } else {
                text = String.valueOf(progress);
            }

            mCurrentValueTxt.setText(text);
            mAdjustValueTextView.setText(text);
            // A changed progress fires onProgressChanged, which rewrites the same labels through
            // updateText.
            mAdjustSb.setProgress(progress);
        }
        if (null != btn_last) {
            AppCompatImageView last_iv = (AppCompatImageView) btn_last.getChildAt(1);
            TextView last_tv = (TextView) btn_last.getChildAt(2);
            TextView last_value_tv = (TextView) btn_last.getChildAt(3);
            last_iv.setColorFilter(Color.WHITE);
            last_tv.setTextColor(Color.WHITE);
            last_value_tv.setTextColor(Color.WHITE);
            last_value_tv.setVisibility(hideValue ? View.INVISIBLE : View.VISIBLE);

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.brightness_btn) {
            // Re-clicking the selected button does nothing. Otherwise the zero check reads the
            // outgoing filter before operationIndex moves, so the old button's value is hidden
            // only when that filter has no adjustment; the six branches below follow the same
            // pattern.
            if (operationIndex != 0) {
                boolean hideValue = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
                operationIndex = 0;
                onClickBtn(v, hideValue);
            }
        } else if (id == R.id.contrast_btn) {
            if (operationIndex != 1) {
                boolean hideValue = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
                operationIndex = 1;
                onClickBtn(v, hideValue);
            }
        } else if (id == R.id.hue_btn) {
            if (operationIndex != 2) {
                boolean hideValue = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
                operationIndex = 2;
                onClickBtn(v, hideValue);
            }
        } else if (id == R.id.saturation_btn) {
            if (operationIndex != 3) {
                boolean hideValue = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
                operationIndex = 3;
                onClickBtn(v, hideValue);
            }
        } else if (id == R.id.exposure_btn) {
            if (operationIndex != 4) {
                boolean hideValue = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
                operationIndex = 4;
                onClickBtn(v, hideValue);
            }
        } else if (id == R.id.shadow_btn) {
            if (operationIndex != 5) {
                boolean hideValue = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
                operationIndex = 5;
                onClickBtn(v, hideValue);
            }
        } else if (id == R.id.temperature_btn) {
            if (operationIndex != 6) {
                boolean hideValue = ((AdjustableFilter) gpuImageFilters.get(operationIndex)).isZero();
                operationIndex = 6;
                onClickBtn(v, hideValue);
            }
        } else if (id == R.id.cancel_btn) {
            mActivity.onBackPressed();
        } else if (id == R.id.back_btn) {
            mActivity.onBackPressed();
        } else if (id == R.id.btn_reset) {
            // Reset moves the bar to the filter's getMaxProgress and applies it immediately by
            // calling the release handler directly, because setProgress alone never triggers
            // onStopTrackingTouch.
            AdjustableFilter filter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
            int value = filter.getMaxProgress();
            mAdjustSb.setProgress(value);
            onStopTrackingTouch(mAdjustSb);
        }
    }

    /**
     * Shifts the current button to last before selecting v; callers set operationIndex first so
     * setSelectedBtn reads the new filter.
     */
    public void onClickBtn(View v, boolean hideValue) {
        mLastSelectedView = mCurrentSelectedView;
        mCurrentSelectedView = (LinearLayout) v;
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, hideValue);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the labels and the filter's stored progress while dragging; the image is
        // re-rendered only on release.
        updateText(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        AdjustableFilter filter = updateText(progress);
        gpuImageFilters.set(operationIndex, filter);
        // A new FilterGroup is built over the whole list on every release, so all seven
        // adjustments are applied together.
        FilterGroup gpuImageFilterGroup = new FilterGroup(gpuImageFilters);
        mFreeStyleView.setFilter(gpuImageFilterGroup, false);
    }

    /**
     * Pass true only while the panel isn't yet in mFunctionViewGroup; pass false to raise the
     * already added view.
     */
    public void show(boolean needAdd) {
        super.show();
        if (needAdd) {
            mFunctionViewGroup.addView(mView);
        } else {
            mFunctionViewGroup.bringChildToFront(mView);
        }
    }

    /**
     * Stores progress in the current filter and refreshes both labels without re-rendering,
     * returning the filter for the caller to apply.
     */
    public AdjustableFilter updateText(int progress) {
        AdjustableFilter filter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
        filter.setProgress(progress);
        String text = null;
        if (filter.getMaxProgress() == 50) {
            text = 0 + progress - 50 + "";
        } else {
            text = String.valueOf(progress);
        }
        mCurrentValueTxt.setText(text);
        mAdjustValueTextView.setText(text);
        return filter;
    }
}
