/*
 * Draws a seek bar from XML attributes using GradientDrawables: a rounded track, a progress fill,
 * an oval thumb with a half-transparent halo while dragging, optional interior dots, and an
 * optional value bubble above the thumb. The fill runs from one edge, or outward from the centre
 * in double-orientation mode, and right-to-left layouts flip its direction. The bubble's colours
 * start fully transparent. A ValueAnimator started by animStart fades them in or out, and this
 * class's update callback rewrites their alpha.
 */
package com.lfj.common.view.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.R;
import util.LayoutUtil;
import com.lb.library.DensityUtils;

/**
 * Registers itself as the cursor animator's update listener, so each animation frame can rewrite
 * this object's cursor colour fields.
 */
public class CustomSeekBar extends SeekBar implements ValueAnimator.AnimatorUpdateListener {

    private final boolean isShowRule;
    private final boolean isShowCursor;
    private final int backgroundColor;
    private final GradientDrawable backgroundDrawable;
    private final GradientDrawable progressDrawable;
    private final int progressColor;
    private final GradientDrawable thumbDrawable;
    private final GradientDrawable thumbShadowDrawable;
    private final int thumbColor;
    private final int thumbShadowColor;
    private Paint rulePaint;
    private Paint cursorPaint;
    private ValueAnimator valueAnimator;
    private int cursorRadius;
    private Rect textRect;
    private int cursorBackgroundColor;
    private int cursorTextColor;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by their index in the CustomSeekBar styleable array, so each number
        // must match that array's order; reordering the array would send values into the wrong
        // fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSeekBar);
        isDoubleOri = typedArray.getBoolean(3, false);
        maxProgress = typedArray.getInt(6, 100);
        progress = typedArray.getInt(7, 50);
        progressHeight = (int) typedArray.getDimension(9, 10);
        progressRadius = (int) typedArray.getDimension(10, 5);
        thumbRadius = (int) typedArray.getDimension(12, 20);
        // The halo is 3 dp wider than the thumb; for example, a 20 px thumb radius at density 2
        // gives a 26 px halo radius.
        thumbShadowRadius = thumbRadius + DensityUtils.dp2px(context, 3);

        backgroundColor = typedArray.getInt(0, Color.GRAY);
        progressColor = typedArray.getInt(8, Color.BLUE);
        thumbColor = typedArray.getInt(11, Color.BLUE);
        // The halo uses the thumb's colour at alpha 128, so the same hue shows half transparent
        // around the thumb.
        thumbShadowColor = ColorUtils.setAlphaComponent(thumbColor, 128);

        isShowRule = typedArray.getBoolean(5, false);
        isShowCursor = typedArray.getBoolean(4, false);
        cursorBackgroundColor = typedArray.getColor(1, 0xff414141);
        cursorTextColor = typedArray.getColor(2, Color.WHITE);
        // Both cursor colours keep only their RGB from the attributes and are forced to alpha 0,
        // so the bubble is invisible until animStart(true) fades it in.
        cursorBackgroundColor = ColorUtils.setAlphaComponent(cursorBackgroundColor, 0);
        cursorTextColor = ColorUtils.setAlphaComponent(cursorTextColor, 0);
        typedArray.recycle();

        // 背景
        backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(progressRadius);

        // 进度条
        progressDrawable = new GradientDrawable();
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        progressDrawable.setColor(progressColor);
        progressDrawable.setCornerRadius(progressRadius);

        // 拖拽按钮
        thumbDrawable = new GradientDrawable();
        thumbDrawable.setShape(GradientDrawable.OVAL);
        thumbDrawable.setColor(thumbColor);
        thumbDrawable.setCornerRadius(thumbRadius);

        thumbShadowDrawable = new GradientDrawable();
        thumbShadowDrawable.setShape(GradientDrawable.OVAL);
        thumbShadowDrawable.setColor(thumbShadowColor);
        thumbShadowDrawable.setCornerRadius(thumbShadowRadius);

        // 绘制间隔背景的画笔
        if (isShowRule) {
            rulePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rulePaint.setColor(Color.WHITE);
            rulePaint.setStyle(Paint.Style.FILL);
        }

        // 拖拽时显示光标
        if (isShowCursor) {
            cursorPaint = new Paint();
            cursorPaint.setTextSize(DensityUtils.sp2px(context, 12));
            cursorPaint.setTextAlign(Paint.Align.CENTER);
            cursorPaint.setColor(Color.CYAN);
            cursorPaint.setAntiAlias(true);
            textRect = new Rect();
            // Created with no values, because animStart sets the endpoints before each start; the
            // animator exists only when the cursor is enabled.
            valueAnimator = ValueAnimator.ofInt();
            valueAnimator.addUpdateListener(this);
            cursorRadius = DensityUtils.dp2px(context, 14);
        }
    }

    /**
     * Fades the bubble from a fixed endpoint rather than from its current alpha: calling
     * animStart(false) halfway through a fade-in restarts at 255 and runs down to 0. The
     * isShowCursor check avoids using the animator when it was never created.
     */
    public void animStart(boolean start) {
        if (isShowCursor) {
            if (start) {
                valueAnimator.setIntValues(0, 255);
            } else {
                valueAnimator.setIntValues(255, 0);
            }
            valueAnimator.start();
        }
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        // 绘制背景
        backgroundDrawable.draw(canvas);
    }

    @Override
    protected void drawCursor(Canvas canvas) {
        if (isShowCursor) {
            // The bubble is centred on the thumb at y = -cursorRadius, so its circle sits above
            // the view's top edge; the bubble text is the raw progress value.
            String text = String.valueOf(progress);
            cursorPaint.getTextBounds(text, 0, text.length(), textRect);

            cursorPaint.setColor(cursorBackgroundColor);
            float x = thumbRect.centerX();
            canvas.drawCircle(x, -cursorRadius, cursorRadius, cursorPaint); // 绘制光标背景

            cursorPaint.setColor(cursorTextColor); // 绘制文字
            // The baseline is moved down by half the measured text height, so the digits sit
            // roughly centred on the circle.
            canvas.drawText(text, x, -cursorRadius + (textRect.height() / 2f), cursorPaint);
        }
    }

    @Override
    protected void drawProgress(Canvas canvas) {
        // 绘制进度条
        if (isDoubleOri) {
            // The corner radius is zeroed so the edge at the centre is square; the same drawable
            // is shared with the single-direction branch, which restores the radius.
            progressDrawable.setCornerRadius(0);
            // The fill runs right of centre above half the max, left of it otherwise. With maxProgress
            // 100, left 0, width 200: progress 75 fills 100..150, progress 20 fills 40..100.
            if (progress * 2 > maxProgress) {
                // In RTL the fill is mirrored: with right 200, width 200 and maxProgress 100,
                // progress 75 fills 50..100 instead of 100..150.
                if (LayoutUtil.isRtl()) {
                    progressDrawable.setBounds((int) (backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width()),
                            backgroundRect.top, backgroundRect.centerX(), backgroundRect.bottom);
                } else {
                    progressDrawable.setBounds(backgroundRect.centerX(), backgroundRect.top,
                            (int) (backgroundRect.left + progress * 1f / maxProgress * backgroundRect.width()), backgroundRect.bottom);
                }
            } else {
                if (LayoutUtil.isRtl()) {
                    progressDrawable.setBounds(backgroundRect.centerX(), backgroundRect.top,
                            (int) (backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width()), backgroundRect.bottom);
                } else {
                    progressDrawable.setBounds((int) (backgroundRect.left + (progress * 1f) / maxProgress * backgroundRect.width()),
                            backgroundRect.top, backgroundRect.centerX(), backgroundRect.bottom);
                }
            }
        } else {
            // Single-direction fill grows from the start edge; with left 0, width 200 and
            // maxProgress 100, progress 30 fills 0..60 in LTR and 140..200 in RTL.
            progressDrawable.setCornerRadius(progressRadius);
            if (LayoutUtil.isRtl()) {
                progressDrawable.setBounds((int) (backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width()), backgroundRect.top,
                        backgroundRect.right, backgroundRect.bottom);
            } else {
                progressDrawable.setBounds(backgroundRect.left, backgroundRect.top,
                        (int) (backgroundRect.left + progress * 1f / maxProgress * backgroundRect.width()), backgroundRect.bottom);
            }
        }
        progressDrawable.draw(canvas);
    }

    @Override
    protected void drawRule(Canvas canvas) {
        // 绘制间隔背景
        if (isShowRule) {
            // Draws one dot per interior step, skipping both ends; with maxProgress 4, left 0 and
            // width 200, the dots sit at x 50, 100 and 150. Each dot's diameter equals the track
            // height, and the loop runs maxProgress + 1 times.
            for (int i = 0; i <= maxProgress; i++) {
                if (i == 0 || i == maxProgress) {
                    continue;
                }
                canvas.drawCircle(backgroundRect.left + (i * 1f) / maxProgress * backgroundRect.width(), backgroundRect.centerY(),
                        progressHeight / 2f, rulePaint);
            }
        }
    }

    @Override
    protected void drawThumb(Canvas canvas) {
        // 绘制拖拽按钮--------------------------------------------------------
        // 绘制外圆
        if (isDrag) {
            // The halo is drawn only while dragging and always before the thumb, so the thumb
            // covers its centre.
            thumbShadowDrawable.setBounds(thumbShadowRect);
            thumbShadowDrawable.draw(canvas);
        }
        thumbDrawable.setBounds(thumbRect);
        thumbDrawable.draw(canvas);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator yields an alpha from 0 to 255; only the alpha of both cursor colours
        // changes, and their RGB is kept.
        int value = (int) animation.getAnimatedValue();
        cursorTextColor = Color.argb(value, Color.red(cursorTextColor), Color.green(cursorTextColor), Color.blue(cursorTextColor));
        cursorBackgroundColor = Color.argb(value, Color.red(cursorBackgroundColor), Color.green(cursorBackgroundColor), Color.blue(cursorBackgroundColor));
        // No redraw is requested from here while the view is pressed.
        if (!isPressed()) {
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // drawBackground never sets bounds itself, so the track drawable is positioned only here,
        // from backgroundRect after the base resize handling runs.
        backgroundDrawable.setBounds(backgroundRect);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling paints the fill and thumb gray; enabling restores the configured colours. The
        // halo keeps its original colour either way.
        if (enabled) {
            progressDrawable.setColor(progressColor);
            thumbDrawable.setColor(thumbColor);
        } else {
            progressDrawable.setColor(Color.GRAY);
            thumbDrawable.setColor(Color.GRAY);
        }
        invalidate();
    }
}
