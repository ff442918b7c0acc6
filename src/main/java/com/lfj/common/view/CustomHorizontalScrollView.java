package com.lfj.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that jumps to its end and glides back to its start (an editor's tool
 * row showing that it scrolls).
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Jumps to the far end at once.
     */
    public void scrollToEnd() {
        int end = getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
        scrollTo(end, 0);
    }

    /**
     * Scrolls back to the start over duration milliseconds.
     */
    public void scrollToStart(long duration) {
        ObjectAnimator.ofInt(this, "scrollX", getScrollX(), 0).setDuration(duration).start();
    }
}
