/*
 * Lets the user adjust six GPU effects on the edit bitmap, one at a time, with a shared seek bar.
 * onCreateView fills gpuImageFilters in a fixed order whose indices 0–5 are the operationIndex
 * values used by the button cases in onClick, and each entry is treated as a StrengthFilter
 * holding its own progress. Selecting a button updates operationIndex, and then setSelectedBtn
 * restyles the buttons and loads that filter's progress into the bar. Seek-bar changes write into
 * the selected filter and re-render the GPUImageView. OK hides the preview and runs
 * EffectBitmapRunnable on ThreadPool; holding the compare button swaps the view between
 * originalFilter and gpuImageFilterGroup.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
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
import com.prisario.photoeditor.model.autofix.ColorSeparationFilter;
import com.prisario.photoeditor.model.autofix.EdgeGlowFilter;
import com.prisario.photoeditor.model.autofix.FishEyeFilter;
import com.prisario.photoeditor.model.autofix.GrainFilter;
import com.prisario.photoeditor.model.autofix.SharpenFilter;
import com.prisario.photoeditor.model.autofix.StrengthFilter;
import com.prisario.photoeditor.model.autofix.VignetteFilter;
import com.prisario.photoeditor.model.autofix.filter.Filter;
import com.prisario.photoeditor.model.autofix.filter.FilterGroup;
import com.prisario.photoeditor.myview.GPUImageView;
import com.lb.library.thread.ThreadPool;
import com.lb.library.ScreenMetrics;

import java.util.ArrayList;

import photo.editor.photofilter.photocollage.R;

public class EffectFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The highlighted effect button and the one highlighted before it, used for restyling.
     */
    private LinearLayout mCurrentSelectedView;
    private LinearLayout mLastSelectedView;
    private AppCompatSeekBar mEffectSb;
    private TextView mCurrentValueTxt;
    private TextView mEffectValueTextView;
    /**
     * Index into gpuImageFilters of the effect the seek bar controls. It defaults to 0, vignette,
     * matching the initially selected button.
     */
    private int operationIndex;

    PhotoEditorActivity mActivity;
    FilterGroup gpuImageFilterGroup;
    GPUImageView mGpuImgView;
    Filter originalFilter;

    ArrayList<Filter> gpuImageFilters;

    /**
     * operationIndex must already point at the new effect, because setSelectedBtn reads that
     * filter's progress.
     */
    private void onClickBtn(View clickBtn, boolean isCurrentProgressZero) {
        mLastSelectedView = mCurrentSelectedView;
        mCurrentSelectedView = (LinearLayout) clickBtn;
        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, isCurrentProgressZero);
    }

    /**
     * Each button is expected to have an icon at child 1, a label at 2 and a value text at 3.
     * isCurrentProgressZero describes the previously selected effect: if it is zero, that effect's
     * value text is hidden, so only effects in use show numbers.
     */
    private void setSelectedBtn(LinearLayout curSelectView, LinearLayout lstSelectView, boolean isCurrentProgressZero) {

        if (curSelectView != null) {
            AppCompatImageView imgBtn = (AppCompatImageView) curSelectView.getChildAt(1);
            TextView toolTxt = (TextView) curSelectView.getChildAt(2);
            // mCurrentValueTxt must be switched to the new button before setProgress below,
            // because a changed progress fires onProgressChanged, which writes to mCurrentValueTxt
            // and to the filter at operationIndex.
            mCurrentValueTxt = (TextView) curSelectView.getChildAt(3);
            int selectColor = getResources().getColor(R.color.this_blue);
            imgBtn.setColorFilter(selectColor);
            toolTxt.setTextColor(selectColor);
            mCurrentValueTxt.setTextColor(selectColor);
            mCurrentValueTxt.setVisibility(View.VISIBLE);
            int progress = ((StrengthFilter) gpuImageFilters.get(operationIndex)).getProgress();
            mCurrentValueTxt.setText(String.valueOf(progress));
            mEffectValueTextView.setText(String.valueOf(progress));
            mEffectSb.setProgress(progress);
        }

        if (lstSelectView != null) {
            AppCompatImageView imgBtn = (AppCompatImageView) lstSelectView.getChildAt(1);
            TextView toolTxt = (TextView) lstSelectView.getChildAt(2);
            TextView progressTxt = (TextView) lstSelectView.getChildAt(3);
            // Unselected buttons go back to white.
            imgBtn.setColorFilter(Color.WHITE);
            toolTxt.setTextColor(Color.WHITE);
            progressTxt.setTextColor(Color.WHITE);
            progressTxt.setVisibility(isCurrentProgressZero ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Each effect case reads isZero of the outgoing filter before changing operationIndex,
        // since afterwards the index would point at the new one. Tapping the already selected
        // effect does nothing.
        switch (v.getId()) {
            case R.id.vignette_btn:
                if (operationIndex != 0) {
                    boolean isCurrentProgressZero = ((StrengthFilter) gpuImageFilters.get(operationIndex)).isZero();
                    operationIndex = 0;
                    onClickBtn(v, isCurrentProgressZero);
                }
                break;
            case R.id.sharpen_btn:
                if (operationIndex != 1) {
                    boolean isCurrentProgressZero = ((StrengthFilter) gpuImageFilters.get(operationIndex)).isZero();
                    operationIndex = 1;
                    onClickBtn(v, isCurrentProgressZero);
                }
                break;
            case R.id.grain_btn:
                if (operationIndex != 2) {
                    boolean isCurrentProgressZero = ((StrengthFilter) gpuImageFilters.get(operationIndex)).isZero();
                    operationIndex = 2;
                    onClickBtn(v, isCurrentProgressZero);
                }
                break;
            case R.id.fish_eye_btn:
                if (operationIndex != 3) {
                    boolean isCurrentProgressZero = ((StrengthFilter) gpuImageFilters.get(operationIndex)).isZero();
                    operationIndex = 3;
                    onClickBtn(v, isCurrentProgressZero);
                }
                break;
            case R.id.color_separation_btn:
                if (operationIndex != 4) {
                    boolean isCurrentProgressZero = ((StrengthFilter) gpuImageFilters.get(operationIndex)).isZero();
                    operationIndex = 4;
                    onClickBtn(v, isCurrentProgressZero);
                }
                break;
            case R.id.edge_glow_btn:
                if (operationIndex != 5) {
                    boolean isCurrentProgressZero = ((StrengthFilter) gpuImageFilters.get(operationIndex)).isZero();
                    operationIndex = 5;
                    onClickBtn(v, isCurrentProgressZero);
                }
                break;
            case R.id.cancel_btn:
                mActivity.onBackPressed();
                break;
            case R.id.ok_btn:
                mActivity.processing(true);
                // The preview is hidden and the bitmap work moves to a background thread through
                // ThreadPool.
                mGpuImgView.setVisibility(View.GONE);
                ThreadPool.execute(new EffectBitmapRunnable(this));
                break;
            case R.id.btn_reset:
                gpuImageFilters.get(operationIndex);
                // Setting 0 goes through onProgressChanged, which zeroes the selected filter and
                // re-renders. If the bar is already at 0, no callback fires.
                mEffectSb.setProgress(0);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View effectFragmentView = inflater.inflate(R.layout.fragment_effect, null);
        effectFragmentView.setOnTouchListener(this);

        LinearLayout titleLayout = effectFragmentView.findViewById(R.id.image_button_layouts);
        int itemW = mActivity.getResources().getDimensionPixelSize(R.dimen.image_button_w);
        // The button row is centred only when it is narrower than the screen: 6 children of 64 px
        // give 384 px, which is less than a 1080 px display, so the row is centred.
        if (titleLayout.getChildCount() * itemW < ScreenMetrics.getDisplayMetrics(mActivity).widthPixels) {
            ((FrameLayout.LayoutParams) titleLayout.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
        }

        Bitmap editBitmap = EditHistory.getInstance().getBitmap();
        mGpuImgView = effectFragmentView.findViewById(R.id.gpuimage);
        mGpuImgView.setImage(editBitmap);

        // The order here defines the index mapping used in onClick: 0 vignette, 1 sharpen, 2
        // grain, 3 fish eye, 4 colour separation, 5 edge glow.
        gpuImageFilters = new ArrayList<>();
        gpuImageFilters.add(new VignetteFilter());
        gpuImageFilters.add(new SharpenFilter());
        gpuImageFilters.add(new GrainFilter(mActivity));
        gpuImageFilters.add(new FishEyeFilter());
        gpuImageFilters.add(new ColorSeparationFilter(mActivity));
        gpuImageFilters.add(new EdgeGlowFilter(mActivity));

        // The runnable runs later on the UI thread, after this method has returned.
        mGpuImgView.post(new EffectInitRunnable(this));

        LinearLayout vignetteBtn = effectFragmentView.findViewById(R.id.vignette_btn);
        vignetteBtn.setOnClickListener(this);
        ((LinearLayout) effectFragmentView.findViewById(R.id.sharpen_btn)).setOnClickListener(this);
        ((LinearLayout) effectFragmentView.findViewById(R.id.grain_btn)).setOnClickListener(this);
        ((LinearLayout) effectFragmentView.findViewById(R.id.fish_eye_btn)).setOnClickListener(this);
        ((LinearLayout) effectFragmentView.findViewById(R.id.color_separation_btn)).setOnClickListener(this);
        ((LinearLayout) effectFragmentView.findViewById(R.id.edge_glow_btn)).setOnClickListener(this);

        mEffectValueTextView = effectFragmentView.findViewById(R.id.effect_value_txt);
        mEffectSb = effectFragmentView.findViewById(R.id.effect_seek_bar);
        mEffectSb.setOnSeekBarChangeListener(this);
        // Vignette starts selected with no previous button, so the false flag has no effect here.
        mCurrentSelectedView = vignetteBtn;
        mLastSelectedView = null;

        setSelectedBtn(mCurrentSelectedView, mLastSelectedView, false);

        effectFragmentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        effectFragmentView.findViewById(R.id.ok_btn).setOnClickListener(this);
        effectFragmentView.findViewById(R.id.btn_reset).setOnClickListener(this);
        // The compare button uses touch rather than click, so the original shows only while it is
        // held down.
        effectFragmentView.findViewById(R.id.effect_compare).setOnTouchListener(this);
        return effectFragmentView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        synchronized (this) {
            ((StrengthFilter) gpuImageFilters.get(operationIndex)).setProgress(progress);
            mCurrentValueTxt.setText(String.valueOf(progress));
            mEffectValueTextView.setText(String.valueOf(progress));
            mGpuImgView.requestRender();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.effect_compare:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mGpuImgView.setFilter(originalFilter);
                        v.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                        mGpuImgView.setFilter(gpuImageFilterGroup);
                        v.setPressed(false);
                        break;

                }
                break;
        }
        return true;
    }
}
