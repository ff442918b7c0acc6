package com.lb.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * CoordinatorLayout that can keep touches and nested scrolls from its behaviours, so that a
 * bottom sheet inside it cannot be dragged. Children still get their touches.
 */
public class InterceptTouchCoordinatorLayout extends CoordinatorLayout {
    private boolean interceptTouchEvent;

    public InterceptTouchCoordinatorLayout(Context context) {
        super(context);
    }

    public InterceptTouchCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With true, the behaviours see no touch events and no nested scrolling.
     */
    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !interceptTouchEvent && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !interceptTouchEvent && super.onTouchEvent(ev);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        return !interceptTouchEvent && super.onStartNestedScroll(child, target, axes, type);
    }
}
