package com.prisario.photoeditor.ui.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The frame a menu view sits in. MenuManager slides it by its bottom margin (from minus the menu
 * height to 0) and keeps in show whether it counts as shown.
 */
public class MenuContainer {
    public boolean show;
    private final FrameLayout container;

    public MenuContainer(FrameLayout container) {
        this.container = container;
        // Touches on the menu do not reach the views below it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return true;
            }
        });
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    public void setLayoutParams(int bottomMargin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        params.bottomMargin = bottomMargin;
        container.setLayoutParams(params);
    }

    /**
     * Puts the menu view in, in place of the one before, and sizes the container to it.
     */
    public void addView(View view, int height) {
        container.removeAllViews();
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
    }

    public void removeView() {
        container.removeAllViews();
    }
}
