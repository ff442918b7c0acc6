/*
 * Runs the solid-color background panel. attach shows it through ThreeLevelManager and snapshots
 * the background object, image path and blur progress. Each seek bar change sets a color
 * background, clears the image path to an empty string and sets the blur to 0. OK takes the
 * current background object as the snapshot, and both buttons then call the activity's back
 * handling. On back, the snapshot is written back only if the background object differs from it.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;
import com.prisario.photoeditor.myview.ColorSeekBar;
import com.prisario.photoeditor.myview.freestyle.FreeStyleView;

import photo.editor.photofilter.photocollage.R;

public class ColorBackgroundView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BackPressedListener {
    private FreeStyleActivity mActivity;
    private FreeStyleView mFreeStyleView;
    private FrameLayout mCollageParent;
    private BackgroundView mBackgroundView;
    private View mBgColorLayout;
    private ColorSeekBar mColorSeekBar;
    private Object resetBackground;
    private String resetBackgroundPath;
    private int resetBackgroundBlurProgress;

    public ColorBackgroundView(FreeStyleActivity activity, FreeStyleView freeStyleView, BackgroundView backgroundView) {
        mActivity = activity;
        mFreeStyleView = freeStyleView;
        mBackgroundView = backgroundView;
        mCollageParent = activity.findViewById(R.id.collage_parent);
        mBgColorLayout = mActivity.getLayoutInflater().inflate(R.layout.collage_bg_color_layout, null);
        // Consuming every touch keeps taps on the panel from reaching the views beneath it.
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mBgColorLayout.findViewById(R.id.ok_btn).setOnClickListener(this);
        mColorSeekBar = mBgColorLayout.findViewById(R.id.color_seek_bar);
        mColorSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(ThreeLevelManager threeLevelManager) {
        threeLevelManager.showViewWithCallback(this, mBgColorLayout);
        resetBackground = mFreeStyleView.getBackgroundObj();
        resetBackgroundPath = mFreeStyleView.getBackgroundImagePath();
        resetBackgroundBlurProgress = mFreeStyleView.getBackgroundBlurProgress();
    }

    @Override
    public void onBackPressed() {
        // Compares object references, not contents, so any new background object set since attach
        // triggers the restore. OK makes the two references identical, so the restore is skipped.
        if (resetBackground != mFreeStyleView.getBackgroundObj()) {
            mFreeStyleView.setBackgroundObj(resetBackground);
            mFreeStyleView.setBackgroundImagePath(resetBackgroundPath);
            mFreeStyleView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
        }
        mBackgroundView.setNoneBorder();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                mActivity.onBackPressed();
                break;
            case R.id.ok_btn:
                resetBackground = mFreeStyleView.getBackgroundObj();
                mActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int color = mColorSeekBar.getColor(progress);
        // The empty path makes the blur panel skip reblurring a color background.
        mFreeStyleView.setBackgroundImagePath("");
        mFreeStyleView.setBackgroundBlurProgress(0);
        mFreeStyleView.setBackgroundColor(color);
        // A color of 0, which is fully transparent as an ARGB value, shows the none-background
        // border over the collage so the empty background stays visible. Any other color removes
        // that border.
        if (color == 0) {
            mCollageParent.setForeground(mActivity.getResources().getDrawable(R.drawable.none_background_border));
        } else {
            if (mCollageParent.getForeground() != null) {
                mCollageParent.setForeground(null);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(false);
    }
}
