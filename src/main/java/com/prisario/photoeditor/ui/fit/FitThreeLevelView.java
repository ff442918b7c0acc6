package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.view.ViewGroup;

import callback.BackPressHandler;

/**
 * The fit tool's third level: a panel opened from a second-level one (or from a menu); back
 * closes it before anything else.
 */
public class FitThreeLevelView {
    private final ViewGroup container;
    private BackPressHandler handler;

    public FitThreeLevelView(ViewGroup container) {
        this.container = container;
    }

    public void attachPage(BackPressHandler handler, View page) {
        this.handler = handler;
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.removeAllViews();
        container.addView(page);
        container.setVisibility(View.VISIBLE);
    }

    public boolean onBack() {
        if (handler == null) {
            return false;
        }
        BackPressHandler closing = handler;
        handler = null;
        closing.onBackPressed();
        container.removeAllViews();
        container.setVisibility(View.GONE);
        return true;
    }
}
