/*
 * Horizontal ruler dial for values from -25 to 25: 51 ticks, labelled every fifth, slide under a
 * fixed centre dot that marks the progress. Dragging goes through onTouchEvent and updateProgress,
 * which clamp and notify the listener with fromUser true, while setProgress(float, boolean) sets
 * the value from code, optionally animated, with fromUser false. onMeasure must run before drawing
 * because it fills the tick positions that onDraw shifts by the progress. The bound-gradient
 * attribute fades ticks away from the centre, and right-to-left layouts mirror direction and
 * labels.
 */
package com.prisario.photoeditor.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import androidx.core.graphics.ColorUtils;

import util.LayoutUtil;

import app.resources.ColorIds;
import com.prisario.photoeditor.StyleableIds;

public class CursorSeekBar extends View {

    /**
     * Receives drag start, each progress change and drag end; changes from code only produce
     * onProgressChanged.
     */
    public interface ProgressListener {
        void onStartTrackingTouch(CursorSeekBar seekBar);

        void onProgressChanged(CursorSeekBar seekBar, float progress, boolean fromUser);

        void onStopTrackingTouch(CursorSeekBar seekBar);
    }

    private Paint paint; // 画笔
    private TextPaint textPaint;
    private int viewHeight;// 控件的高度
    private int viewWidth;// 控件的宽度
    private int lineNumber = 51; // 共有多少个刻度线
    /**
     * Rest x positions of the ticks at progress 0, filled by initLineX; index 25 is the centre.
     */
    private float[] lineX = new float[lineNumber];
    private float gradientStartX;
    private float gradientEndX;
    /**
     * Pixel shift of 25 ticks, which is how far ticks move when progress goes from 0 to either
     * end.
     */
    private float maxDistance;

    private int textHeight;// 刻度旁边文字的高度
    private int lineHeight; // 刻度线的高度
    private int lineWidth; // 刻度线的宽度
    private int lineSpacing; // 刻度线的间距
    private int indicatorHeight;
    private int indicatorRadius;

    private Rect textRect = new Rect();
    private String text; // 刻度旁边的文字
    private float mProgress = 0.0f; // 当前进度
    private float lastClickX;
    private int color;  //颜色
    /**
     * When set, setPaintColor fades ticks and labels away from the centre.
     */
    private boolean isBoundGradient;
    private ProgressListener listener;
    private ObjectAnimator animator;

    public CursorSeekBar(Context context) {
        this(context, null);
    }

    /**
     * Target of the "progress" ObjectAnimator, which calls it through a Property object. It
     * neither clamps nor notifies the listener.
     */
    @SuppressLint("AnimatorKeep")
    private void setProgress(float value) {
        mProgress = value;
        invalidate();
    }

    public CursorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.styleableCursorSeekBar);
        isBoundGradient = a.getBoolean(StyleableIds.cursorSeekBarBoundGradientAttr, false);
        a.recycle();
        setBackground(null);
        textHeight = DensityUtils.dp2px(context, 15.0F);
        lineHeight = DensityUtils.dp2px(context, 20.0F);
        lineWidth = DensityUtils.dp2px(context, 1.5f);
        lineSpacing = DensityUtils.dp2px(context, 8.0F);
        indicatorHeight = DensityUtils.dp2px(context, 14.0F);
        indicatorRadius = DensityUtils.dp2px(context, 2.5f);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStrokeWidth(lineWidth);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DensityUtils.sp2px(context, 10.0F));
        color = ContextCompat.getColor(context, ColorIds.seekBarScale);
    }

    public void setProgress(float progress, boolean anim) {
        // Out-of-range values are clamped, so 40 becomes 25 before animating or storing.
        if (progress < -25) {
            progress = -25;
        }
        if (progress > 25) {
            progress = 25;
        }
        if (anim) {
            // Animates from the current value to the target over 200 ms through the private
            // setProgress(float).
            animator = ObjectAnimator.ofFloat(this, new Property<CursorSeekBar, Float>(Float.class, "progress") {
                @Override
                public Float get(CursorSeekBar view) {
                    return view.mProgress;
                }

                @Override
                public void set(CursorSeekBar view, Float value) {
                    view.setProgress(value.floatValue());
                }
            }, mProgress, progress);
            animator.setDuration(200L);
            animator.start();
            if (listener == null) {
                return;
            }
        } else {
            setProgress(progress);
            if (listener == null) {
                return;
            }
        }
        // Fired once with the final target right away, even while the animation is still running.
        listener.onProgressChanged(this, progress, false);
    }


    private void initLineX() {

        lineX[25] = viewWidth / 2.0f;
        // Ticks are one line width plus one spacing apart; with a 10 px step and a 300 px view,
        // tick 0 rests at 150 - 250 = -100 and tick 50 at 400.
        int step = (lineSpacing + lineWidth);

        for (int i = 0; i < lineNumber; i++) {
            if (i < 25) {
                lineX[i] = lineX[25] - (25 - i) * step;
            } else if (i > 25) {
                lineX[i] = lineX[25] + (i - 25) * step;
            }
        }
        maxDistance = 25 * step;
        // Full opacity spans 10 ticks on each side of the centre.
        gradientStartX = viewWidth / 2.0f - 10 * step;
        gradientEndX = viewWidth / 2.0f + 10 * step;
    }


    private void setPaintColor(final float x) {
        if (!isBoundGradient) {
            paint.setColor(color);
            textPaint.setColor(color);
        } else {
            //计算两端的渐变范围
            float gradientRange = maxDistance / 4.0f;
            // Outside the full zone alpha starts at 0.5 and falls linearly to 0 over a quarter of
            // maxDistance; with a 10 px step that is 62.5 px, and a tick 31.25 px outside gets
            // 0.25, or 63 of 255.
            float gradientAlpha = 0.0f;
            if (x <= gradientStartX - gradientRange) {
                gradientAlpha = 0.0f;
            } else if (gradientStartX - gradientRange < x && x < gradientStartX) {
                float distance = Math.abs(gradientStartX - x);
                gradientAlpha = (1.0f - distance / gradientRange) / 2.0f;
            } else if (gradientStartX <= x && x <= gradientEndX) { // 透明度为1
                gradientAlpha = 1.0f;
            } else if (gradientEndX < x && x < gradientEndX + gradientRange) {
                float distance = Math.abs(x - gradientEndX);
                gradientAlpha = (1.0f - distance / gradientRange) / 2.0f;
            } else {
                gradientAlpha = 0.0f;
            }
            paint.setColor(ColorUtils.setAlphaComponent(color, (int) (gradientAlpha * 255)));
            textPaint.setColor(ColorUtils.setAlphaComponent(color, (int) (gradientAlpha * 255)));

        }
    }

    private void updateProgress(float offset) {
        // Each finger pixel changes progress by -50 / maxDistance, moving the ticks two pixels
        // with the finger; with maxDistance 250 px, a 25 px drag right lowers progress by 5 and
        // shifts ticks 50 px right. The sign flips in right-to-left layouts.
        mProgress += -offset / 2.0f / maxDistance * 100 * (LayoutUtil.isRtl() ? -1.0f : 1.0f);
        if (mProgress < -25) {
            mProgress = -25;
        }
        if (mProgress > 25) {
            mProgress = 25;
        }
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, mProgress, true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Ticks are shifted by progress / 25 of maxDistance, so the tick labelled with the current
        // value sits under the centre dot; at progress 10, index 35 lands on the centre.
        for (int i = 0; i < lineNumber; i++) {
            //刻度线的X坐标
            float centerX = lineX[i] - mProgress / 25.0f * maxDistance * (LayoutUtil.isRtl() ? -1.0f : 1.0f);
            //重设画笔的颜色
            setPaintColor(centerX);
            float top;
            float bottom;
            // Every fifth tick is long and labelled with its distance from the centre tick; short
            // ticks are half as long and centred in the tick band.
            if (i % 5 == 0) {
                int offset;
                if (LayoutUtil.isRtl()) {
                    offset = 25 - i;
                } else {
                    offset = i - 25;
                }
                // Right-to-left layouts write the minus after the digits, so -5 shows as 5-.
                if (LayoutUtil.isRtl() && offset < 0) {
                    text = Math.abs(offset) + "-";
                } else {
                    text = String.valueOf(offset);
                }
                textPaint.getTextBounds(text, 0, text.length(), textRect);
                //水平方向文子居中
                canvas.drawText(text, centerX, textHeight - (textHeight - textRect.height()) / 2.0f, textPaint);
                top = textHeight;
                bottom = top + lineHeight;
            } else {
                top = textHeight + lineHeight / 4.0f;
                bottom = top + lineHeight / 2.0f;
            }
            canvas.drawLine(centerX, top, centerX, bottom, paint);
        }
        // The centre dot is drawn last, in the indicator colour, in the band below the ticks.
        paint.setColor(ContextCompat.getColor(getContext(), ColorIds.seekBarIndicator));
        //指示圆点
        canvas.drawCircle(getWidth() / 2.0f, textHeight + lineHeight + indicatorHeight / 2.0f, indicatorRadius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The requested specs are ignored: the width is always 30 tick steps, so only about 31 of
        // the 51 ticks fit, and the height stacks the text, tick and indicator bands.
        viewWidth = (lineSpacing + lineWidth) * 30;
        viewHeight = textHeight + lineHeight + indicatorHeight;
        setMeasuredDimension(viewWidth, viewHeight);
        // Tick positions depend on the width just set, so they are recomputed on every measure
        // pass.
        initLineX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastClickX = event.getX();
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Progress follows the movement since the previous event, not since the down
                // event.
                updateProgress(event.getX() - lastClickX);
                lastClickX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Returning true for every event keeps the whole gesture coming to this view.
        return true;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }
}
