/*
 * Builds the fit tool's shadow menu and passes the user's drags on the seek bar to the FitView as
 * its shadow progress. The constructor inflates the layout once and starts the bar at the
 * FitView's current value. attach and reattach both put that same view into a frame through show,
 * which first takes it out of any earlier parent.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarListener;

import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * The fit tool's shadow menu: one seek bar, the shadow's size under the photo (0 is none).
 */
public class FitShadowView implements SeekBarListener {
    private final FitView fitView;
    private final View mView;

    /**
     * The bar starts at fitView.getShadowProgress(), so reopening the menu shows the last value
     * that was set.
     */
    public FitShadowView(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitThreeLevelView fitThreeLevelView) {
        this.fitView = fitView;
        mView = activity.getLayoutInflater().inflate(LayoutIds.fitSeekLayout, null);
        CustomSeekBar seekBar = mView.findViewById(ViewIds.fitSeekBar);
        seekBar.setProgress(fitView.getShadowProgress());
        seekBar.setOnSeekBarChangeListener(this);
    }

    public void attach(FrameLayout parent) {
        reattach(parent);
    }

    public void reattach(FrameLayout parent) {
        show(mView, parent);
    }

    /**
     * Makes view the one menu in parent.
     */
    static void show(View view, FrameLayout parent) {
        // A view can have only one parent, and addView throws IllegalStateException if it is still
        // attached elsewhere, so it is removed first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Clearing the frame leaves exactly one menu in it.
        parent.removeAllViews();
        parent.addView(view);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes flagged as coming from the user are written to fitView.
        if (fromUser) {
            fitView.setShadowProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
