/*
 * Drives the solid-color background panel: dragging the color seek bar paints the collage
 * background with the color at that position and clears any image path and blur. attach snapshots
 * the background object, path and blur. A back press restores them when the background object is
 * no longer the same instance, and OK moves the snapshot to the current object so nothing is
 * restored. A transparent color puts a border drawable on the collage parent as its foreground.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;
import com.prisario.photoeditor.myview.ColorSeekBar;
import com.prisario.photoeditor.myview.collage.widget.JigsawModelLayout;

import photo.editor.photofilter.photocollage.R;

public class ColorBackgroundView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, BackPressedListener {
    private JigsawModelLayout mCollageView;
    private FrameLayout mCollageParent;
    private ColorSeekBar mColorSeekBar;
    private View mBgColorLayout;
    private Object resetBackground;
    private int resetBackgroundBlurProgress;
    private String resetBackgroundPath;
    private GridCollageActivity mActivity;
    private BackgroundView mBackgroundView;

    public ColorBackgroundView(GridCollageActivity collageActivity, JigsawModelLayout collageView, BackgroundView backgroundPanel) {
        mActivity = collageActivity;
        mCollageView = collageView;
        mBackgroundView = backgroundPanel;
        mCollageParent = collageActivity.findViewById(R.id.collage_parent);
        mBgColorLayout = collageActivity.getLayoutInflater().inflate(R.layout.collage_bg_color_layout, null);
        // consume touches so they don't reach the views below the panel
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mBgColorLayout.findViewById(R.id.cancel_btn).setOnClickListener(this);
        mBgColorLayout.findViewById(R.id.ok_btn).setOnClickListener(this);
        mColorSeekBar = mBgColorLayout.findViewById(R.id.color_seek_bar);
        mColorSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(ThreeLevelViewManager manager) {
        manager.showViewWithCallback(this, mBgColorLayout);
        resetBackground = mCollageView.getBackgroundObj();
        resetBackgroundPath = mCollageView.getBackgroundImagePath();
        resetBackgroundBlurProgress = mCollageView.getBackgroundBlurProgress();
    }

    public void onBackPressed() {
        // The check is by reference, not by content.
        if (resetBackground != mCollageView.getBackgroundObj()) {
            mCollageView.setBackgroundObj(resetBackground);
            mCollageView.setBackgroundImagePath(resetBackgroundPath);
            mCollageView.setBackgroundBlurProgress(resetBackgroundBlurProgress);
        }
        mBackgroundView.setNoneBorder();
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id != R.id.cancel_btn) {
            if (id == R.id.ok_btn) {
                // Only the object is updated; onBackPressed compares nothing else, so the restore
                // is skipped.
                resetBackground = mCollageView.getBackgroundObj();
                mActivity.onBackPressed();
            }
            return;
        }
        mActivity.onBackPressed();
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Each progress step, whether from the user or from code, maps to a color through the
        // color seek bar and is applied at once.
        int color = mColorSeekBar.getColor(progress);
        // An empty path and zero blur make the blur panel's stop-tracking handler skip this
        // background.
        mCollageView.setBackgroundImagePath("");
        mCollageView.setBackgroundBlurProgress(0);
        mCollageView.setBackgroundColor(color);
        // a transparent color shows a border so the empty background stays visible
        if (color == 0) {
            mCollageParent.setForeground(mActivity.getResources().getDrawable(R.drawable.none_background_border));
        } else if (mCollageParent.getForeground() != null) {
            mCollageParent.setForeground(null);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
        // The color seek bar is told when a drag starts and ends.
        mColorSeekBar.setIsStartTouch(true);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        mColorSeekBar.setIsStartTouch(false);
    }
}
