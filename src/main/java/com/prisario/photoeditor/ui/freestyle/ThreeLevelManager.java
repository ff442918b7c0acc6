/*
 * Manages the third-level container of the free-style screen. showView and showViewWithCallback
 * add a view and make the container visible; the second also stores a back callback. removeTopView
 * takes the first child, runs the stored callback if there is one, hides the container and removes
 * the child. It returns false when the container is empty.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.FreeStyleActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;

import photo.editor.photofilter.photocollage.R;

public final class ThreeLevelManager {
    private FrameLayout container;
    private FreeStyleActivity activity;
    private BackPressedListener callback;

    public ThreeLevelManager(FreeStyleActivity freeStyleActivity) {
        activity = freeStyleActivity;
        container = (FrameLayout) activity.findViewById(R.id.freestyle_three_level_view);
    }

    public final void showView(View view) {
        // Clears any earlier callback so that removeTopView does not run a stale one.
        callback = null;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public final void showViewWithCallback(BackPressedListener backpress, View view) {
        callback = backpress;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public final boolean removeTopView() {
        // Takes the child at index 0, which is the first one added; with no children it returns
        // false.
        View childAt = container.getChildAt(0);
        if (childAt != null) {
            if (callback != null) {
                // The callback runs before the view is removed and is not cleared afterwards.
                callback.onBackPressed();
            }
            // The container is hidden after any removal, even if other children remain.
            container.setVisibility(View.GONE);
            container.removeView(childAt);
            return true;
        }
        return false;
    }
}
