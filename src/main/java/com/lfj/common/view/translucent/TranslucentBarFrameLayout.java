package com.lfj.common.view.translucent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import app.insets.InsetsPaddingSetter;

/**
 * A frame drawn under the translucent status and navigation bars that pads its content clear of
 * them: always by the status bar at the top, by the navigation bar at the bottom only when
 * allowed. With consume, the bars' insets stop here and do not reach the children.
 */
public class TranslucentBarFrameLayout extends FrameLayout implements InsetsPaddingSetter {
    private boolean allowNavigationBarPadding = true;
    private boolean consumeSystemWindowInsets = true;

    public TranslucentBarFrameLayout(Context context) {
        this(context, null);
    }

    public TranslucentBarFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(), insets.getSystemWindowInsetRight(),
                allowNavigationBarPadding ? insets.getSystemWindowInsetBottom() : 0);
        return consumeSystemWindowInsets ? insets.consumeSystemWindowInsets() : insets;
    }

    @Override
    public void setAllowNavigationBarPadding(boolean allow) {
        allowNavigationBarPadding = allow;
        requestApplyInsets();
    }

    @Override
    public void setConsumeSystemWindowInsets(boolean consume) {
        consumeSystemWindowInsets = consume;
        requestApplyInsets();
    }
}
