/*
 * Lets the user tune the current edit-history bitmap with seven adjustable GPU filters, previewed
 * live in a GPUImageView. A row of buttons picks which filter the single seek bar drives.
 * operationIndex is the shared pointer into gpuImageFilters that the click, reset, seek-bar and
 * selection code all read, so it must change between reading the old filter and redrawing the new
 * selection. Moving the bar writes progress into the selected filter and requests a render.
 * Holding the compare button shows originalFilter instead of the group, and OK hands the work to
 * AdjustBitmapRunnable on a pool thread.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.model.EditHistory;
import com.prisario.photoeditor.model.autofix.AdjustableFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.filter.FilterGroup;
import com.prisario.photoeditor.myview.DoubleOriSeekBar;
import com.prisario.photoeditor.myview.GPUImageView;
import com.lb.library.thread.ThreadPool;
import com.prisario.photoeditor.utils.ResourceLists;
import com.lb.library.ScreenMetrics;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

/**
 * 图像调整Fragment
 */
public class AdjustFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Filters indexed by operationIndex, as onClick maps them: 0 brightness, 1 contrast, 2 hue, 3
     * saturation, 4 exposure, 5 shadow, 6 temperature. Each is cast to AdjustableFilter wherever
     * it is used.
     */
    ArrayList<Filter> gpuImageFilters;
    FilterGroup gpuImageFilterGroup;
    Filter originalFilter;
    /**
     * Index of the filter the seek bar drives; it starts at 0, matching the brightness button
     * selected in onCreateView.
     */
    private int operationIndex;
    PhotoEditorActivity mActivity;
    private LinearLayout mCurrentSelectedView;
    private LinearLayout mLastSelectedView;
    GPUImageView mGpuView;
    /**
     * Value label inside the selected button (its child at index 3). setSelectedBtn reassigns it
     * and every progress change writes to it, so it must be set before the bar first moves.
     */
    private TextView mCurrentValueTxt;
    private DoubleOriSeekBar mAdjustSb;
    private TextView mAdjustValueTextView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to PhotoEditorActivity; attaching it to any other activity
        // throws ClassCastException.
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View adjustLayout = inflater.inflate(R.layout.fragment_adjust, null);

        // The root also gets onTouch, which returns true for it, so touches on empty parts of the
        // panel are consumed rather than passed to views behind.
        adjustLayout.setOnTouchListener(this);
        //按钮总宽度小于屏幕宽度时水平居中
        LinearLayout linearLayout = adjustLayout.findViewById(R.id.image_button_layouts);
        int itemWidth = mActivity.getResources()
                .getDimensionPixelSize(R.dimen.adjust_image_button_w);
        // Total row width, e.g. 7 buttons of 60 px give 420 px; below a 1080 px screen width the
        // row is centered, otherwise its gravity is left as the layout sets it.
        int parentWidth = itemWidth * linearLayout.getChildCount();
        if (parentWidth < ScreenMetrics.getDisplayMetrics(mActivity).widthPixels) {
            // Assumes the row's parent is a FrameLayout; any other parent type makes this cast
            // fail.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }

        Bitmap bitmapCopy = EditHistory.getInstance()
                .getBitmap();
        mGpuView = adjustLayout.findViewById(R.id.gpuimage);
        mGpuView.setImage(bitmapCopy);

        // Must be filled before setSelectedBtn below, which reads the filter at operationIndex.
        gpuImageFilters = ResourceLists.getEditModels();
        // Posted to the view's queue, so AdjustFilterTask runs later on the UI thread once the
        // view is attached, not during this method.
        mGpuView.post(new AdjustFilterTask(this));

        //亮度
        LinearLayout brightnessBtn = adjustLayout.findViewById(R.id.brightness_btn);
        brightnessBtn.setOnClickListener(this);

        //对比度
        LinearLayout contrastBtn = adjustLayout.findViewById(R.id.contrast_btn);
        contrastBtn.setOnClickListener(this);

        //色相
        LinearLayout hueBtn = adjustLayout.findViewById(R.id.hue_btn);
        hueBtn.setOnClickListener(this);

        //饱和度
        LinearLayout saturationBtn = adjustLayout.findViewById(R.id.saturation_btn);
        saturationBtn.setOnClickListener(this);

        //曝光
        LinearLayout exposureBtn = adjustLayout.findViewById(R.id.exposure_btn);
        exposureBtn.setOnClickListener(this);

        //阴影色
        LinearLayout shadowBtn = adjustLayout.findViewById(R.id.shadow_btn);
        shadowBtn.setOnClickListener(this);

        //温度
        LinearLayout temperatureBtn = adjustLayout.findViewById(R.id.temperature_btn);
        temperatureBtn.setOnClickListener(this);

        mAdjustValueTextView = adjustLayout.findViewById(R.id.adjust_value_txt);

        //进度条
        mAdjustSb = adjustLayout.findViewById(R.id.adjust_seek_bar);
        mAdjustSb.setOnSeekBarChangeListener(this);

        //初始化选中亮度按钮，前一个选中按钮为空
        mCurrentSelectedView = brightnessBtn;
        mLastSelectedView = null;
        // Order matters: mAdjustSb and mAdjustValueTextView are looked up above, and
        // setSelectedBtn assigns mCurrentValueTxt before moving the bar, which onProgressChanged
        // needs. Passing null as the previous button skips the deselect half.
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, false);

        adjustLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        adjustLayout.findViewById(R.id.ok_btn).setOnClickListener(this);
        adjustLayout.findViewById(R.id.adjust_compare).setOnTouchListener(this);
        adjustLayout.findViewById(R.id.btn_reset).setOnClickListener(this);

        return adjustLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing compare shows the unadjusted image by swapping in originalFilter; releasing,
        // cancelling or touching outside restores the adjustment group.
        if (v.getId() == R.id.adjust_compare) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mGpuView.setFilter(originalFilter);
                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    mGpuView.setFilter(gpuImageFilterGroup);
                    v.setPressed(false);
                    break;
                default:
                    // Moves and other actions on the compare button are not consumed.
                    return false;
            }
        }
        // Touches on every other view that registered this listener end here and are consumed.
        return true;
    }

    @Override
    public void onClick(View v) {
        boolean isZero;
        int id = v.getId();
        if (id == R.id.brightness_btn) {
            // Tapping the button that is already selected does nothing, so the bar is not reloaded
            // with its own value.
            if (operationIndex == 0) {
                return;
            }
            // isZero is read from the filter being left, before operationIndex changes, and
            // decides whether that button keeps its value label visible; each branch below follows
            // the same order.
            isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex))
                    .isZero();
            // The index is updated before onClickBtn because setSelectedBtn loads progress from
            // the filter at the new index.
            operationIndex = 0;
            onClickBtn(v, isZero);
        } else if (id == R.id.contrast_btn) {
            if (operationIndex == 1) {
                return;
            }
            isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex))
                    .isZero();
            operationIndex = 1;
            onClickBtn(v, isZero);
        } else if (id == R.id.hue_btn) {
            if (operationIndex == 2) {
                return;
            }
            isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex))
                    .isZero();
            operationIndex = 2;
            onClickBtn(v, isZero);
        } else if (id == R.id.saturation_btn) {
            if (operationIndex == 3) {
                return;
            }
            isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex))
                    .isZero();
            operationIndex = 3;
            onClickBtn(v, isZero);
        } else if (id == R.id.exposure_btn) {
            if (operationIndex == 4) {
                return;
            }
            isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex))
                    .isZero();
            operationIndex = 4;
            onClickBtn(v, isZero);
        } else if (id == R.id.shadow_btn) {
            if (operationIndex == 5) {
                return;
            }
            isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex))
                    .isZero();
            operationIndex = 5;
            onClickBtn(v, isZero);
        } else if (id == R.id.temperature_btn) {
            if (operationIndex == 6) {
                return;
            }
            isZero = ((AdjustableFilter) gpuImageFilters.get(operationIndex))
                    .isZero();
            operationIndex = 6;
            onClickBtn(v, isZero);
        } else if (id == R.id.cancel_btn) {
            // Cancel leaves through the activity's back handling without running
            // AdjustBitmapRunnable.
            mActivity.onBackPressed();
        } else if (id == R.id.ok_btn) {
            // OK shows the activity's processing state and hides the live preview. It then runs
            // AdjustBitmapRunnable on a ThreadPool worker, off the UI thread.
            mActivity.processing(true);
            mGpuView.setVisibility(View.GONE);
            ThreadPool.execute(new AdjustBitmapRunnable(this));
        } else if (id == R.id.btn_reset) {
            AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
            // Reset moves the bar to getMaxProgress(); for a two-sided filter whose max is 50 that
            // value is shown as 0. When the bar reports the change, onProgressChanged stores it in
            // the filter and re-renders.
            int defaultValue = adjustableFilter.getMaxProgress();
            mAdjustSb.setProgress(defaultValue);
        }
    }

    /**
     * Shifts the current button into the last slot and makes v current, then restyles both; v must
     * be one of the LinearLayout filter buttons.
     */
    public void onClickBtn(View v, boolean isZero) {
        mLastSelectedView = mCurrentSelectedView;
        mCurrentSelectedView = (LinearLayout) v;
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, isZero);

    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {
        // Holds the fragment's monitor while the selected filter's progress is changed and the
        // preview is asked to redraw.
        synchronized (this) {
            AdjustableFilter fromList = (AdjustableFilter) gpuImageFilters.get(operationIndex);
            fromList.setProgress(progress);

            String value;
            // A max of 50 marks a two-sided filter whose value is shown relative to 50, so
            // progress 50 reads 0 and 30 reads -20; other filters show the raw progress.
            if (fromList.getMaxProgress() == 50) {
                value = (progress - 50) + "";
            } else {
                value = progress + "";
            }
            mCurrentValueTxt.setText(value);
            mAdjustValueTextView.setText(value);
            mGpuView.requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Colors the newly selected button blue and loads its filter's value into both labels and the
     * bar, then turns the previous button white. Either argument may be null to skip its half.
     * Children 1 to 3 of each button must be the icon, name and value views.
     */
    private void setSelectedBtn(LinearLayout selected, LinearLayout lastSelected, boolean isZero) {
        //当前被选中按钮
        if (selected != null) {
            //icon,text,value
            AppCompatImageView selectedImageBtn = (AppCompatImageView) selected.getChildAt(1);
            TextView selectedTextBtn = (TextView) selected.getChildAt(2);
            mCurrentValueTxt = (TextView) selected.getChildAt(3);

            int selectedColor = getResources().getColor(R.color.this_blue);

            selectedImageBtn.setColorFilter(selectedColor);
            selectedTextBtn.setTextColor(selectedColor);
            mCurrentValueTxt.setTextColor(selectedColor);
            mCurrentValueTxt.setVisibility(View.VISIBLE);

            AdjustableFilter adjustableFilter = (AdjustableFilter) gpuImageFilters.get(operationIndex);
            int progress = adjustableFilter.getProgress();
            // Switches the bar to two-sided display for filters whose max progress is 50, using
            // the same 50-offset labels as onProgressChanged.
            boolean isDoubleOri = adjustableFilter.getMaxProgress() == 50;
            mAdjustSb.setDoubleOri(isDoubleOri);
            String value = isDoubleOri ? (progress - 50) + "" : progress + "";
            mCurrentValueTxt.setText(value);
            mAdjustValueTextView.setText(value);
            // Comes last, after mCurrentValueTxt is assigned, since a resulting progress callback
            // writes to that label.
            mAdjustSb.setProgress(progress);
        }
        if (lastSelected != null) {
            //last selected 字体换成白色
            AppCompatImageView lastSelectedImageBtn = (AppCompatImageView) lastSelected.getChildAt(1);
            TextView lastSelectedTextBtn = (TextView) lastSelected.getChildAt(2);
            TextView lastSelectedLabelTxt = (TextView) lastSelected.getChildAt(3);

            lastSelectedImageBtn.setColorFilter(Color.WHITE);
            lastSelectedTextBtn.setTextColor(Color.WHITE);
            lastSelectedLabelTxt.setTextColor(Color.WHITE);
            // INVISIBLE hides a zero value while keeping its space, so the button contents do not
            // shift.
            lastSelectedLabelTxt.setVisibility(isZero ? View.INVISIBLE : View.VISIBLE);
        }
    }

}
