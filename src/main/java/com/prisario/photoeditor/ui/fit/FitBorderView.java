/*
 * Delegates every call to one FitBorderColorPager made with this object as its owner; attach and
 * reattach clear the given container and move the pager's view into it, and setShowing passes
 * through to the pager's seek bar.
 */
package com.prisario.photoeditor.ui.fit;

import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;

/**
 * The fit tool's border menu: the border colour page, with the width seek bar shown while the
 * menu is.
 */
public class FitBorderView {
    private final FitBorderColorPager colorPager;

    public FitBorderView(PhotoEditorActivity activity, FitFragment fitFragment, FitView fitView, FitThreeLevelView fitThreeLevelView) {
        colorPager = new FitBorderColorPager(activity, fitFragment, fitView, this);
    }

    public void attach(FrameLayout parent) {
        reattach(parent);
    }

    public void reattach(FrameLayout parent) {
        // Detached first so the view can be added to a new container.
        colorPager.detachFromParent();
        parent.removeAllViews();
        colorPager.attachToParent(parent);
    }

    public void setShowing(boolean showing) {
        colorPager.showSeekbar(showing);
    }

    public void onPaletteColorsChanged() {
        colorPager.refreshPaletteColors();
    }

    public void setPickedColor(int color) {
        colorPager.setPickerColor(color);
    }
}
