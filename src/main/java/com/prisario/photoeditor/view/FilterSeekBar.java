/*
 * Draws a horizontal slider with a rounded track and a circular thumb, and maps touch position to
 * an integer progress from 0 to maxProgress. When type is 0 the track is filled in a solid color,
 * either from the left or from the center when isDoubleOri is set. Any other type paints the track
 * and a thumb halo with a horizontal LinearGradient. onSizeChanged lays out backgroundRect and
 * rebuilds the gradient for the view width. onDraw recomputes thumbRect on every frame, and
 * onTouchEvent uses that rect for hit testing, so thumb hits depend on a prior draw. Drags go
 * through setProgress(float) and report fromUser true; setProgress(int) reports false.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lb.library.DensityUtils;
import com.lb.library.ScreenMetrics;

import androidx.core.graphics.ColorUtils;

public class FilterSeekBar extends View {
    public static final int DEFAULT = 0;
    public static final int GRADIENT = 1;
    private int backgroundColor;
    private int colors[];
    private Paint defaultPaint;
    private RectF downRect;
    private Paint gradinetPaint;
    private LinearGradient linearGradient;
    private OnSeekBarChangeListener listener;
    /**
     * Kept between 0 and maxProgress on touch; it starts at 50, the middle of the default range.
     */
    private int progress;
    private int progressColor;
    private int progressHeight;
    private int progressRadius;
    private RectF progressRect;
    private int thumbColor;
    private int thumbRadius;
    private RectF thumbRect;
    private int thumbShadowColor;
    private int thumbShadowRadius;
    private int type;
    private int viewHeight;
    private int viewWidth;
    private boolean isDrag;
    private RectF backgroundRect;
    private boolean isDoubleOri = false;
    private int maxProgress = 100;

    public FilterSeekBar(Context context) {
        this(context, null);
    }

    public FilterSeekBar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * -1 as an ARGB int is opaque white, so the progress fill and thumb are white. The track is
     * white at alpha 0x8a and the thumb shadow is white at alpha 128.
     */
    public FilterSeekBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        progress = 50;
        progressHeight = DensityUtils.dp2px(context, 4.0f);
        progressRadius = DensityUtils.dp2px(context, 2.0f);
        thumbRadius = DensityUtils.dp2px(context, 10.0f);
        thumbShadowRadius = thumbRadius + DensityUtils.dp2px(context, 3.0f);
        backgroundColor = 0x8affffff;
        progressColor = -1;
        thumbColor = -1;
        thumbShadowColor = ColorUtils.setAlphaComponent(-1, 128);
        defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradinetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundRect = new RectF();
        progressRect = new RectF();
        thumbRect = new RectF();
        downRect = new RectF();
        colors = new int[] { Color.BLUE, Color.RED };
    }

    private void setProgress(float x) {
        // Touches outside the track are clamped to its ends, giving 0 or maxProgress. Example:
        // with a track left of 30, a width of 200 and x = 130, progress is (100 / 200) × 100 = 50.
        // The cast truncates, and the listener is called even when the value is unchanged.
        if (x < backgroundRect.left) {
            x = backgroundRect.left;
        } else if (x > backgroundRect.right) {
            x = backgroundRect.right;
        }
        progress = (int) (((x - backgroundRect.left) / backgroundRect.width()) * maxProgress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }

    public int[] getColorTemperatureColors() {
        return new int[] { -11907901, -18176 };
    }

    /**
     * The first and last entries are equal, so a gradient built from this array starts and ends on
     * the same color.
     */
    public int[] getHueColors() {
        return new int[] { -65536, -512, -16646400, -16712193, -16711425, -130817, -65536 };
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left;
        float centerY;
        if (type == 0) {
            defaultPaint.setColor(backgroundColor);
            canvas.drawRoundRect(backgroundRect, progressRadius, progressRadius, defaultPaint);
            defaultPaint.setColor(progressColor);
            // In double-sided mode the fill runs from the track center toward the thumb. The 50
            // split is the midpoint only while maxProgress is 100. Example: with a track from 0 to
            // 200, progress 30 fills 60 to 100, and progress 70 fills 100 to 140.
            if (isDoubleOri) {
                if (progress > 50) {
                    progressRect.set(backgroundRect
                            .centerX(),
                            backgroundRect.top,
                            backgroundRect.left + ((float) progress * 1f / (float) maxProgress) * backgroundRect.width(),
                            backgroundRect.bottom);
                } else {
                    progressRect.set(backgroundRect.left
                            + ((float) progress * 1f / (float) maxProgress) * backgroundRect.width(),
                            backgroundRect.top, backgroundRect
                                    .centerX(),
                            backgroundRect.bottom);
                }

                canvas.drawRect(progressRect, defaultPaint);
            } else {
                progressRect.set(backgroundRect.left,
                        backgroundRect.top,
                        backgroundRect.left + ((float) progress * 1f / (float) maxProgress) * backgroundRect.width(),
                        backgroundRect.bottom);
                canvas.drawRoundRect(progressRect, progressRadius, progressRadius, defaultPaint);
            }
            left = backgroundRect.left + ((float) progress * 1f / (float) maxProgress) * backgroundRect.width();
            centerY = backgroundRect.centerY();
            // thumbRect covers the shadow radius, and onTouchEvent uses it as the thumb hit area.
            thumbRect.set(left - thumbShadowRadius, centerY - thumbShadowRadius, left + thumbShadowRadius,
                    centerY + thumbShadowRadius);
            // In default mode the halo is drawn only while dragging. The gradient branch below
            // always draws its halo, using the gradient paint.
            if (isDrag) {
                defaultPaint.setColor(thumbShadowColor);
                canvas.drawCircle(left, centerY, thumbShadowRadius, defaultPaint);
            }
        } else {
            canvas.drawRoundRect(backgroundRect, progressRadius, progressRadius, gradinetPaint);
            left = backgroundRect.left + ((float) progress * 1f / (float) maxProgress) * backgroundRect.width();
            centerY = backgroundRect.centerY();
            thumbRect.set(left - thumbShadowRadius, centerY - thumbShadowRadius, left + thumbShadowRadius,
                    centerY + thumbShadowRadius);
            canvas.drawCircle(left, centerY, thumbShadowRadius, gradinetPaint);
        }
        defaultPaint.setColor(thumbColor);
        canvas.drawCircle(left, centerY, thumbRadius, defaultPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = ScreenMetrics.getScreenWidth(getContext());
        // The wrap height is the thumb shadow diameter plus 20 px, so the halo fits. For example,
        // a thumbShadowRadius of 26 px gives 72 px.
        int dp = (thumbShadowRadius * 2) + 20;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Unless the spec mode is EXACTLY, width falls back to the screen width. The
        // screenWidth variable is then reused to hold the height.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = screenWidth;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            screenWidth = dp;
        } else {
            screenWidth = heightSize;
        }
        setMeasuredDimension(widthSize, screenWidth);
    }

    @Override
    protected void onSizeChanged(int viewWidth, int viewHeight, int oldViewWidth, int oldViewHeight) {
        super.onSizeChanged(viewWidth, viewHeight, oldViewWidth, oldViewHeight);
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        // The track is inset by thumbShadowRadius on both sides so the thumb never clips at the
        // ends. It is centered vertically with integer division; for example a height of 72 and a
        // progressHeight of 8 give top 32 and bottom 40.
        backgroundRect.set(getPaddingLeft() + thumbShadowRadius,
                (this.viewHeight - progressHeight) / 2,
                (this.viewWidth - getPaddingRight()) - thumbShadowRadius,
                ((this.viewHeight - progressHeight) / 2) + progressHeight);
        // The gradient is rebuilt here because it spans getWidth(), which is 0 before the first
        // layout.
        setGradientColor(colors);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The tap target reaches 20 px around the track. A hit on the thumb starts a drag
                // without moving it, while a hit elsewhere in this area jumps progress to the
                // finger.
                downRect.set(backgroundRect.left - 20f, backgroundRect.top - 20f, backgroundRect.right + 20f,
                        backgroundRect.bottom + 20f);
                if (thumbRect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    isDrag = true;
                    invalidate();
                    break;
                } else if (downRect.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    isDrag = true;
                    setProgress(motionEvent.getX());
                    break;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // A second finger going down ends the drag the same way lifting or cancelling does.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (isDrag) {
                    isDrag = false;
                    invalidate();
                    if (listener != null) {
                        listener.onStopTrackingTouch(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDrag) {
                    setProgress(motionEvent.getX());
                    break;
                }
                break;
            default:
                break;
        }
        // Returning false on an ACTION_DOWN that misses both areas means this view gets no further
        // events for that gesture.
        return isDrag;
    }

    public void setDoubleOri(boolean isDoubleOri) {
        this.isDoubleOri = isDoubleOri;
        invalidate();
    }

    public void setGradientColor(int... colors) {
        this.colors = colors;
        // MIRROR tiling only matters outside 0 to the view width. A gradient built while the width
        // is still 0 is replaced in onSizeChanged.
        linearGradient = new LinearGradient(0.0f, 0.0f, getWidth(), 0.0f, colors, null, Shader.TileMode.MIRROR);
        gradinetPaint.setShader(linearGradient);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        listener = onSeekBarChangeListener;
    }

    public void setProgress(int progress) {
        // The value is stored as given, and fromUser is false so listeners can tell code-driven
        // changes from drags.
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
    }

    /**
     * onDraw treats 0 (DEFAULT) as the solid style and any other value as the gradient style.
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public interface OnSeekBarChangeListener {
        public void onProgressChanged(FilterSeekBar filterSeekBar, int progress, boolean fromUser);

        /**
         * onStartTrackingTouch and onStopTrackingTouch bracket a drag; they fire only when isDrag
         * changes on down and on up, cancel or a second pointer.
         */
        public void onStartTrackingTouch(FilterSeekBar filterSeekBar);

        public void onStopTrackingTouch(FilterSeekBar filterSeekBar);
    }
}
