package com.lfj.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll bar that scrolls to either end at once, or back to its start over a given
 * time (a hint that the bar scrolls).
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollToStart() {
        scrollTo(0, 0);
    }

    public void scrollToStart(long duration) {
        ObjectAnimator.ofInt(this, "scrollX", getScrollX(), 0).setDuration(duration).start();
    }

    public void scrollToEnd() {
        View child = getChildAt(0);
        scrollTo(child == null ? 0 : Math.max(0, child.getWidth() - getWidth()), 0);
    }
}
