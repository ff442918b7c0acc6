package com.prisario.photoeditor.gallery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

/**
 * Preview pager: a vertical fling upwards (more up than sideways) calls the slide-up listener.
 */
public class PreviewPager extends ViewPager {
    private Callback mSlideUpListener;
    private float downX;
    private float downY;
    private final int touchSlop;

    public PreviewPager(Context context) {
        this(context, null);
    }

    public PreviewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setmSlideUpListener(Callback listener) {
        mSlideUpListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getPointerCount() == 1) {
            float dy = downY - ev.getY();
            if (mSlideUpListener != null && dy > touchSlop && dy > 2 * Math.abs(ev.getX() - downX)) {
                mSlideUpListener.onCallback();
            }
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // a pinch inside a page can hand the pager a pointer index it no longer has
            return false;
        }
    }
}
