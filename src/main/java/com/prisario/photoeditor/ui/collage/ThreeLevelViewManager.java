/*
 * Manages the overlay container for third-level panels. showView and showViewWithCallback add a
 * panel and make the container visible; showView also clears the stored callback. closeTopView
 * removes a panel, hides the container and reports whether anything was closed. Only one callback
 * is held, and each show call replaces it.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.GridCollageActivity;
import com.prisario.photoeditor.model.callback.BackPressedListener;

import photo.editor.photofilter.photocollage.R;

public final class ThreeLevelViewManager {
    private GridCollageActivity activity;
    private FrameLayout container;
    private BackPressedListener callback;

    public ThreeLevelViewManager(GridCollageActivity activity) {
        this.activity = activity;
        this.container = this.activity.findViewById(R.id.collage_three_level_view);
    }

    public final void showView(View view) {
        this.callback = null;
        this.container.addView(view);
        this.container.setVisibility(View.VISIBLE);
    }

    public final void showViewWithCallback(BackPressedListener callback, View view) {
        this.callback = callback;
        this.container.addView(view);
        this.container.setVisibility(View.VISIBLE);
    }

    public final boolean closeTopView() {
        // getChildAt(0) is the earliest added child. The container is hidden after removing it
        // even if other children remain.
        View topView = this.container.getChildAt(0);
        if (topView != null) {
            // The callback runs before the panel is removed and is not cleared afterward.
            if (this.callback != null) {
                    this.callback.onBackPressed();
            }

            this.container.setVisibility(View.GONE);
            this.container.removeView(topView);
            return true;

        }
        // Returns false when the container has no children, so the caller knows nothing was
        // closed.
        return false;
    }
}
