/*
 * Draws a fixed-style seek bar whose sizes and colours are set in code rather than read from
 * attributes. It has two modes. DEFAULT draws a translucent track, a white fill and a white thumb
 * with a drag halo. Any other type paints the track and a ring around the thumb with a horizontal
 * LinearGradient and draws no fill. setGradientColor builds that gradient across the current
 * width, and onSizeChanged rebuilds it with the stored colours. Right-to-left layouts mirror the
 * canvas around the view centre.
 */
package com.lfj.common.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.core.graphics.ColorUtils;

import util.LayoutUtil;
import com.lb.library.DensityUtils;

public class FilterSeekBar extends SeekBar {
    public static final int DEFAULT = 0;
    public static final int GRADIENT = 1;
    /**
     * Float copies of the track and fill rectangles, which the canvas round-rect calls need.
     */
    private final RectF backgroundRectF = new RectF();
    private final RectF progressRectF = new RectF();
    private final int backgroundColor;
    private final int progressColor;
    private final int thumbColor;
    private final int thumbShadowColor;
    private final Paint defaultPaint;
    private final Paint gradientPaint;
    private int type;
    /**
     * These are the last colours passed to setGradientColor, kept so the shader can be rebuilt at
     * the new width after a resize.
     */
    private int[] colors;

    public FilterSeekBar(Context context) {
        this(context, null);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.isDoubleOri = false;
        this.maxProgress = 100;
        this.progress = 50;
        this.progressHeight = DensityUtils.dp2px(context, 4);
        this.progressRadius = DensityUtils.dp2px(context, 2);
        this.thumbRadius = DensityUtils.dp2px(context, 10);
        this.thumbShadowRadius = thumbRadius + DensityUtils.dp2px(context, 3);

        this.backgroundColor = 0x8affffff;
        this.progressColor = Color.WHITE;
        this.thumbColor = Color.WHITE;
        this.thumbShadowColor = ColorUtils.setAlphaComponent(Color.WHITE, 128);

        defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // This is the default gradient; a shader built during construction would span a width of
        // 0, so the real one is made in onSizeChanged.
        this.colors = new int[]{Color.BLUE, Color.RED};
    }

    @Override
    protected void drawBackground(Canvas canvas) {
        // 绘制背景
        if (type == DEFAULT) {
            defaultPaint.setColor(backgroundColor);
            canvas.drawRoundRect(backgroundRectF, progressRadius, progressRadius, defaultPaint);
        } else {
            if (LayoutUtil.isRtl()) {
                // 水平翻转
                canvas.save();
                // Flips the canvas horizontally around the view centre, so the gradient runs from
                // the opposite side in RTL.
                canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
                canvas.drawRoundRect(backgroundRectF, progressRadius, progressRadius, gradientPaint);
                canvas.restore();
            } else {
                canvas.drawRoundRect(backgroundRectF, progressRadius, progressRadius, gradientPaint);
            }
        }
    }

    @Override
    protected void drawProgress(Canvas canvas) {
        // 绘制进度条
        if (type == DEFAULT) {
            defaultPaint.setColor(progressColor);
            if (isDoubleOri) {
                // The threshold 50 is half of the maxProgress of 100 set in the constructor; the
                // split works like CustomSeekBar's, filling right of centre above it and left of
                // it otherwise.
                if (progress > 50) {
                    if (LayoutUtil.isRtl()) {
                        progressRectF.set(backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width(), backgroundRect.top,
                                backgroundRect.centerX(), backgroundRect.bottom);
                    } else {
                        progressRectF.set(backgroundRect.centerX(), backgroundRect.top, backgroundRect.left + progress * 1f / maxProgress * backgroundRect.width(),
                                backgroundRect.bottom);
                    }
                } else {
                    if (LayoutUtil.isRtl()) {
                        progressRectF.set(backgroundRect.centerX(), backgroundRect.top, backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width(),
                                backgroundRect.bottom);
                    } else {
                        progressRectF.set((progress * 1f) / maxProgress * backgroundRect.width() + backgroundRect.left, backgroundRect.top,
                                backgroundRect.centerX(), backgroundRect.bottom);
                    }
                }
                // Double-direction fill uses a plain rectangle, so its edge at the centre stays
                // square; the single-direction fill below is rounded.
                canvas.drawRect(progressRectF, defaultPaint);
            } else {
                if (LayoutUtil.isRtl()) {
                    progressRectF.set(backgroundRect.right - progress * 1f / maxProgress * backgroundRect.width(), backgroundRect.top,
                            backgroundRect.right, backgroundRect.bottom);
                } else {
                    progressRectF.set(backgroundRect.left, backgroundRect.top, backgroundRect.left + progress * 1f / maxProgress * backgroundRect.width(),
                            backgroundRect.bottom);
                }
                canvas.drawRoundRect(progressRectF, progressRadius, progressRadius, defaultPaint);
            }
        }
    }

    @Override
    protected void drawThumb(Canvas canvas) {
        // -------------绘制拖拽按钮
        if (type == DEFAULT) {
            if (isDrag) {
                defaultPaint.setColor(thumbShadowColor);
                canvas.drawCircle(thumbRect.centerX(), thumbRect.centerY(), thumbShadowRadius, defaultPaint);
            }
        } else {
            // 绘制圆外圈
            if (LayoutUtil.isRtl()) {
                canvas.save();
                canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
                // Before the mirror flip, the ring's x is shifted by 2·(progress − 50)/maxProgress
                // of the track width; for example, progress 75, maxProgress 100 and width 200
                // shift it by 100 px, and progress 50 shifts it by 0.
                canvas.drawCircle(thumbRect.centerX() + ((progress - 50) * 2f) / maxProgress * backgroundRect.width(), thumbRect.centerY(), thumbShadowRadius,
                        gradientPaint);
                canvas.restore();
            } else {
                canvas.drawCircle(thumbRect.centerX(), thumbRect.centerY(), thumbShadowRadius, gradientPaint);
            }
        }

        // The white inner circle is drawn in both modes after any halo or ring, so it covers their
        // centre.
        defaultPaint.setColor(thumbColor);
        // 绘制圆内径
        canvas.drawCircle(thumbRect.centerX(), thumbRect.centerY(), thumbRadius, defaultPaint);
    }

    public int[] getColorTemperatureColors() {
        return new int[]{0xff4a4cc3, 0xffffb900};
    }

    public int[] getHueColors() {
        // The first and last entries are equal, so the hue gradient starts and ends on the same
        // colour.
        return new int[]{0xffff0000, 0xfffffe00, 0xff01ff00, 0xff00fdff, 0xff0100ff, 0xfffe00ff, 0xffff0000};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        backgroundRectF.set(backgroundRect.left, backgroundRect.top, backgroundRect.right, backgroundRect.bottom);
        setGradientColor(colors);
    }

    public void setGradientColor(int... colors) {
        this.colors = colors;
        // The gradient spans x 0 to the current view width. Null positions spread the colours
        // evenly, and MIRROR reflects the gradient beyond that range.
        LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.MIRROR);
        gradientPaint.setShader(linearGradient);
    }

    public void setType(int type) {
        // Any value other than DEFAULT selects the gradient drawing; setGradientColor does not
        // redraw by itself, while this method does.
        this.type = type;
        invalidate();
    }
}
