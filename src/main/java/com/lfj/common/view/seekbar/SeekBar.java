package com.lfj.common.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.LayoutUtil;

/**
 * Horizontal seek bar whose look the subclass draws. The track is inset by the thumb shadow radius
 * on both sides and centred vertically; the thumb sits at progress / maxProgress along it (from the
 * right in right-to-left languages). A touch on the thumb or within 20px of the track drags it.
 */
public abstract class SeekBar extends View {

    protected boolean isDrag;
    protected boolean isDoubleOri;
    protected int maxProgress = 100;
    protected int progress;
    protected int progressHeight;
    protected int progressRadius;
    protected int thumbRadius;
    protected int thumbShadowRadius;
    protected final Rect backgroundRect = new Rect();
    protected final Rect thumbRect = new Rect();
    protected final Rect thumbShadowRect = new Rect();
    private final RectF downRect = new RectF();
    private SeekBarListener listener;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void drawBackground(Canvas canvas) {
    }

    protected void drawRule(Canvas canvas) {
    }

    protected void drawProgress(Canvas canvas) {
    }

    protected void drawThumb(Canvas canvas) {
    }

    protected void drawCursor(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int offset = (int) (progress * 1f / maxProgress * backgroundRect.width());
        int centerX = LayoutUtil.isRtl() ? backgroundRect.right - offset : backgroundRect.left + offset;
        int centerY = backgroundRect.centerY();
        thumbRect.set(centerX - thumbRadius, centerY - thumbRadius, centerX + thumbRadius, centerY + thumbRadius);
        thumbShadowRect.set(centerX - thumbShadowRadius, centerY - thumbShadowRadius,
                centerX + thumbShadowRadius, centerY + thumbShadowRadius);
        drawBackground(canvas);
        drawRule(canvas);
        drawProgress(canvas);
        drawThumb(canvas);
        drawCursor(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Unless given, the height fits the thumb shadow plus 10px above and below.
        int defaultHeight = thumbShadowRadius * 2 + 10 * 2 + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int left = getPaddingLeft() + thumbShadowRadius;
        int top = (h - progressHeight) / 2;
        int right = w - getPaddingRight() - thumbShadowRadius;
        backgroundRect.set(left, top, right, top + progressHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRect.set(backgroundRect.left - 20, backgroundRect.top - 20, backgroundRect.right + 20,
                        backgroundRect.bottom + 20);
                // On the thumb a drag starts where it is; elsewhere on the track it jumps there.
                if (thumbShadowRect.contains((int) event.getX(), (int) event.getY())) {
                    isDrag = true;
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    invalidate();
                } else if (downRect.contains(event.getX(), event.getY())) {
                    isDrag = true;
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    setProgressAt(event.getX());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    setProgressAt(event.getX());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_UP:
                if (isDrag) {
                    isDrag = false;
                    invalidate();
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                break;
        }
        return isDrag;
    }

    /**
     * Maps a touch x, clamped to the track ends, to progress and reports it with fromUser true.
     */
    private void setProgressAt(float x) {
        float position = Math.max(backgroundRect.left, Math.min(backgroundRect.right, x));
        float fraction = (position - backgroundRect.left) / backgroundRect.width();
        if (LayoutUtil.isRtl()) {
            fraction = 1 - fraction;
        }
        progress = (int) (fraction * maxProgress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the value and reports it with fromUser false.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
    }

    /**
     * Two-way mode: the fill runs from the track centre to the thumb.
     */
    public void setDoubleOri(boolean isDoubleOri) {
        this.isDoubleOri = isDoubleOri;
        invalidate();
    }

    public void setOnSeekBarChangeListener(SeekBarListener listener) {
        this.listener = listener;
    }
}
