/*
 * Test screen that shows a bundled sample image through a GPU blur filter whose strength follows a
 * seek bar. The image, its ratio and the background color are set on the GPUImageView before the
 * filter. The seek bar and its label start from the filter's current level. Moving the bar updates
 * the label and the level, then asks for a new render. Confirm hides the image and writes a
 * thumbnail of the filtered output on a pool thread, and close goes back.
 */
package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseEditorFragment;
import com.prisario.photoeditor.view.GPUImageView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import java.io.File;

import filter.AdjustableGlitchFilter;
import filter.BlurGpuFilter;

import resources.ColorIds;
import resources.DrawableIds;
import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.editor.config.CacheStorage;
import com.lb.library.thread.ThreadPool;
import imaging.BitmapUtil;

public class TestFragment extends BaseEditorFragment implements View.OnTouchListener, View.OnClickListener, SeekBarListener {

    private Bitmap mCurrentBitmap;
    private PhotoEditorActivity mActivity;
    private FrameLayout layoutParent;
    private GPUImageView mGpuImage;
    /**
     * Holds the BlurGpuFilter built in onBindView, used through the AdjustableGlitchFilter type
     * for getting and setting its level.
     */
    private AdjustableGlitchFilter mCurrentFilter;
    private CustomSeekBar mBlurSeekBar;
    private TextView mBlurValueTxt;

    private int themeColor;

    @Override
    public int getViewLayoutId() {
        return LayoutIds.fragmentTest;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);
        // The root view and the GPU view both use onTouch, which returns true, so touches stop
        // here and do not reach views behind the fragment.
        view.setOnTouchListener(this);
        mCurrentBitmap = BitmapFactory.decodeResource(mActivity.getResources(), DrawableIds.sampleImage);
        themeColor = mActivity.getResources().getColor(ColorIds.themeColor);
        layoutParent = view.findViewById(ViewIds.layoutParent);
        mGpuImage = view.findViewById(ViewIds.gpuImage);
        int bgColor = mActivity.getResources().getColor(ColorIds.editorBackground);
        // GPUImageView takes color channels as floats from 0 to 1, so each 0-255 channel is
        // divided by 255; for example, 128 becomes about 0.502.
        mGpuImage.setBackgroundColor(Color.red(bgColor) / 255.0f, Color.green(bgColor) / 255.0f, Color.blue(bgColor) / 255.0f);
        // The width-to-height ratio, for example 1.5 for a 1200x800 sample, gives the view the
        // same shape as the image.
        mGpuImage.setRatio(1f * mCurrentBitmap.getWidth() / mCurrentBitmap.getHeight());
        mGpuImage.setImage(mCurrentBitmap);

        BlurGpuFilter filter = new BlurGpuFilter(mActivity, DrawableIds.filterTexture);
        mCurrentFilter = filter;
        mGpuImage.setFilter(filter);

        mGpuImage.setOnTouchListener(this);
        mBlurSeekBar = view.findViewById(ViewIds.blurSeekBar);
        // The cast to int drops any fraction of the level, and the bar and the label start from
        // the same value.
        mBlurSeekBar.setProgress((int) (mCurrentFilter.getLevel()));
        mBlurSeekBar.setOnSeekBarChangeListener(this);
        mBlurValueTxt = view.findViewById(ViewIds.blurValue);
        mBlurValueTxt.setText("" + (int) (mCurrentFilter.getLevel()));
        view.findViewById(ViewIds.closeButton).setOnClickListener(this);
        view.findViewById(ViewIds.confirmButton).setOnClickListener(this);
        view.findViewById(ViewIds.optionButton).setOnClickListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.confirmButton) {
            // The GPU view is hidden right away; the save below runs off the UI thread and does
            // not close the fragment.
            mGpuImage.setVisibility(View.GONE);
            // Saves a 150x150 thumbnail of the filtered image to the cache directory.
            ThreadPool.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    BitmapUtil.saveBitmap(BitmapUtil.scaleBitmap(mGpuImage.getGPUImage().getFilteredBitmap(), 150, 150), new File(CacheStorage.getEditorCacheDir(), "filter_thumb_glitch_12.jpg").getAbsolutePath(), Bitmap.CompressFormat.JPEG, false);
                }
            });
        } else if (id == ViewIds.closeButton) {
            onBackPressed();
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes reported with fromUser false are ignored, so only user drags change the filter.
        if (fromUser) {
            // The label, the filter level and the render request change together under the
            // fragment's lock.
            synchronized (TestFragment.this) {
                mBlurValueTxt.setText("" + progress);
                mCurrentFilter.setLevel(progress);
                // Asks the view to redraw so the preview shows the new level.
                mGpuImage.requestRender();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
