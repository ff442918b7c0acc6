package com.prisario.photoeditor.gallery.view.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-down header over a scrolling child: when the child is at its top, a downward drag pulls
 * the header (getRefreshHeaderView) out from under the top edge. Subclasses decide on each move
 * (doMovement) and on release (doMoveUp); animRefreshView moves it with RefreshAnimatorListener.
 * States: 0 pulled less than the header's height, 1 pulled past it, 2 refreshing.
 */
public abstract class RefreshBaseView extends LinearLayout {
    protected Context mContext;
    View refreshView;
    int refreshTargetTop;
    int takeBackState;
    int lastTop;
    protected int refreshState;
    protected OnRefreshListener refreshListener;
    OnRefreshMoveListener onRefreshMoveEvent;
    private View childView;
    private float lastY;
    private float downY;
    private final int touchSlop;

    public RefreshBaseView(Context context) {
        this(context, null);
    }

    public RefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshView = getRefreshHeaderView();
        refreshView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        refreshTargetTop = -Math.max(1, refreshView.getMeasuredHeight());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, -refreshTargetTop);
        lp.topMargin = refreshTargetTop;
        addView(refreshView, 0, lp);
    }

    protected abstract View getRefreshHeaderView();

    protected abstract void doMovement(LayoutParams lp, int tempMargin);

    protected abstract void doMoveUp(LayoutParams lp);

    public void setChildView(View child) {
        childView = child;
    }

    protected void setRefreshState(int state) {
        refreshState = state;
    }

    protected void pullDownToRefresh() {
        setRefreshState(0);
    }

    protected void pullUpToRefresh() {
        setRefreshState(1);
    }

    /** The header stays open for a moment, then retracts. */
    protected void refreshing() {
        removeCallbacks(resetRunnable);
        postDelayed(resetRunnable, 1500);
    }

    private final Runnable resetRunnable = new ResetRefreshRunnable(this);

    /** state -1 opens the header, -2 retracts it keeping its height, -3 retracts and shrinks. */
    public void animRefreshView(int duration, int state) {
        takeBackState = state;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new RefreshAnimatorListener(this));
        animator.start();
    }

    void resetRefreshView() {
        setRefreshState(0);
        lastTop = 0;
    }

    private boolean childAtTop() {
        return childView == null || !childView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getRawY() - downY > touchSlop && childAtTop()) {
                    lastY = ev.getRawY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getRawY();
                // half the finger's travel, never above the hidden position
                int margin = Math.max(refreshTargetTop, lp.topMargin + (int) ((y - lastY) / 2));
                lastY = y;
                doMovement(lp, margin);
                refreshView.setLayoutParams(lp);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                doMoveUp(lp);
                return true;
        }
        return true;
    }
}
