/*
 * Inflates one seek bar layout, starts it at FitView's current photo-scale progress and sends user
 * drags back to setPhotoScaleProgress; attaching hands the view and container to
 * FitShadowView.show.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The fit tool's size menu: one seek bar, the photo's size inside the frame (10 to 100 percent
 * of the fitted size).
 */
public class FitPositionView implements SeekBarListener {
    private final FitView fitView;
    private final View mView;

    public FitPositionView(PhotoEditorActivity activity, FitView fitView) {
        this.fitView = fitView;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitSeekLayout, null);
        CustomSeekBar seekBar = mView.findViewById(ViewIds.fitSeekBar);
        // Read once here; reattach does not reset the bar.
        seekBar.setProgress(fitView.getPhotoScaleProgress());
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(FrameLayout parent) {
        reattach(parent);
    }

    public void reattach(FrameLayout parent) {
        FitShadowView.show(mView, parent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the scale; progress set in code is ignored.
        if (fromUser) {
            fitView.setPhotoScaleProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
