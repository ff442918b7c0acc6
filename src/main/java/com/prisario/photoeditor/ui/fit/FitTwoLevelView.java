package com.prisario.photoeditor.ui.fit;

import android.view.View;
import android.view.ViewGroup;

import callback.BackPressHandler;

/**
 * The fit tool's second level: one panel at a time over the menus (a background list, ...), with
 * the tool's title bar hidden while it shows. Back closes it and tells the panel first.
 */
public class FitTwoLevelView {
    private final ViewGroup container;
    private final View layoutTitle;
    private BackPressHandler handler;

    public FitTwoLevelView(ViewGroup container, View layoutTitle) {
        this.container = container;
        this.layoutTitle = layoutTitle;
    }

    public void attachPage(BackPressHandler handler, View page) {
        this.handler = handler;
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.removeAllViews();
        container.addView(page);
        container.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.INVISIBLE);
    }

    public boolean isShowing() {
        return handler != null;
    }

    /**
     * Closes the open panel; false when none is open.
     */
    public boolean onBack() {
        if (handler == null) {
            return false;
        }
        BackPressHandler closing = handler;
        handler = null;
        closing.onBackPressed();
        container.removeAllViews();
        container.setVisibility(View.GONE);
        layoutTitle.setVisibility(View.VISIBLE);
        return true;
    }
}
