/*
 * Trim bar view that keeps three tick indices, left ≤ center ≤ right, and draws them over the
 * frame strip. Touches pick the nearest thumb on down and move it on each move through moveThumb,
 * which keeps the order, redraws and reports all three indices. Playback drives only the center
 * index, through setProgress or setProgressMax.
 */
package com.prisario.photoeditor.gallery.videoeditor.rangeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Trim bar over the video's frame strip: a left and a right thumb choose the kept range on ticks
 * 0..tickCount-1, a center thumb marks the play position (setProgress, 0-100 percent) and can be
 * dragged between them. Each move reports the three tick indices; a touch first asks to pause.
 */
public class RangeBar extends View {
    private static final int LEFT = 0, RIGHT = 1, CENTER = 2;
    private int tickCount = 100;
    private int leftIndex;
    /**
     * Matches the default tickCount of 100, so the full range is selected before setTickCount is
     * called.
     */
    private int rightIndex = 99;
    private int centerIndex;
    /**
     * Which thumb the current touch moves (LEFT, RIGHT or CENTER), or -1 between touches.
     */
    private int dragging = -1;
    private RangeListener rangeListener;
    private RangeStartListener stateListener;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each thumb is 12 dp wide, in pixels; xOf and indexOf leave this much room at both ends.
     */
    private final float thumbWidth;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 12 * getResources().getDisplayMetrics().density;
        thumbPaint.setColor(0xFFFFC107);
        shadePaint.setColor(0xA0000000);
        centerPaint.setColor(Color.WHITE);
    }

    public void setTickCount(int tickCount) {
        // At least 2 ticks, so tickCount - 1 is never zero in xOf and indexOf, and left and right
        // can stay one tick apart.
        this.tickCount = Math.max(2, tickCount);
        leftIndex = 0;
        rightIndex = this.tickCount - 1;
        centerIndex = 0;
        invalidate();
    }

    public void setOnRangeBarChangeListener(RangeListener listener) {
        rangeListener = listener;
    }

    public void setStateListener(RangeStartListener listener) {
        stateListener = listener;
    }

    /** Moves the play position to the given percent (0-100), kept inside the thumbs. */
    public void setProgress(float percent) {
        // Maps percent onto ticks; with 100 ticks, 50 gives round(50 * 99 / 100) = round(49.5) =
        // 50.
        int index = Math.round(percent * (tickCount - 1) / 100f);
        // Clamped between the thumbs, so playback outside the chosen range is drawn at the nearest
        // thumb.
        centerIndex = Math.max(leftIndex, Math.min(rightIndex, index));
        invalidate();
    }

    /** Puts the play position on the right thumb (playback reached the end of the range). */
    public void setProgressMax() {
        centerIndex = rightIndex;
        invalidate();
    }

    private float xOf(int index) {
        float usable = getWidth() - 2 * thumbWidth;
        // With a width of 1000 and a thumbWidth of 36 (density 3), usable is 928, so index 99 of
        // 100 lands at 36 + 928 = 964.
        return thumbWidth + usable * index / (tickCount - 1);
    }

    private int indexOf(float x) {
        // At least 1, so there is no division by zero before layout gives the view a width.
        float usable = Math.max(1, getWidth() - 2 * thumbWidth);
        int index = Math.round((x - thumbWidth) * (tickCount - 1) / usable);
        return Math.max(0, Math.min(tickCount - 1, index));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float l = xOf(leftIndex), r = xOf(rightIndex), c = xOf(centerIndex);
        int h = getHeight();
        canvas.drawRect(0, 0, l - thumbWidth, h, shadePaint);
        canvas.drawRect(r + thumbWidth, 0, getWidth(), h, shadePaint);
        // The left thumb is drawn just left of its tick and the right thumb just right of its
        // tick, so the kept range lies between them.
        canvas.drawRect(l - thumbWidth, 0, l, h, thumbPaint);
        canvas.drawRect(r, 0, r + thumbWidth, h, thumbPaint);
        canvas.drawRect(c - 2, 0, c + 2, h, centerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - xOf(leftIndex)), dr = Math.abs(x - xOf(rightIndex)),
                        dc = Math.abs(x - xOf(centerIndex));
                // The center wins only when it is strictly closer than both edge thumbs; a tie
                // between left and right goes to left.
                dragging = dc < dl && dc < dr ? CENTER : dl <= dr ? LEFT : RIGHT;
                if (stateListener != null) {
                    stateListener.onPauseRequested();
                }
                // Stops parents such as a pager from taking the drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(indexOf(x));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = -1;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(int index) {
        if (dragging == LEFT) {
            // The left thumb stays at least one tick before the right, and it pushes the center
            // along with it.
            leftIndex = Math.min(index, rightIndex - 1);
            centerIndex = Math.max(centerIndex, leftIndex);
        } else if (dragging == RIGHT) {
            rightIndex = Math.max(index, leftIndex + 1);
            centerIndex = Math.min(centerIndex, rightIndex);
        } else if (dragging == CENTER) {
            centerIndex = Math.max(leftIndex, Math.min(rightIndex, index));
        } else {
            // A move with no thumb chosen changes nothing, so it neither redraws nor reports.
            return;
        }
        invalidate();
        if (rangeListener != null) {
            rangeListener.onRangeChanged(leftIndex, rightIndex, centerIndex);
        }
    }
}
