/*
 * A round download indicator with four integer states: a filled circle with a down arrow, an empty
 * ring, a ring with a pie sector for progress, and hidden. setState switches the state and the
 * view's visibility, setProgress supplies a fraction from 0 to 1, and onDraw reads both.
 * onSizeChanged computes the square the sector is drawn in and the stroke width that the arrow and
 * ring use, so it must run before the first draw.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import photo.editor.photofilter.photocollage.R;

/**
 * 用于资源下载状态显示的View
 */
public class DownloadProgressView extends View {

    //0：普通状态，1：准备中状态，2：加载中状态，3：完成下载（隐藏）
    private int state = 0;

    private Paint progressPaint;

    private Paint textPaint;

    private RectF circleRect;

    private float progress = 0;

    private float strokeWidth;

    private int progressColor;

    private int arrowColor = Color.WHITE;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(10);
        progressColor = context.getResources().getColor(R.color.this_blue);
        circleRect = new RectF();
    }

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (3 == state) {
            return;
        }
        // drawLoading leaves the paint in STROKE style, so the fill style is restored at the start
        // of every draw.
        progressPaint.setStyle(Paint.Style.FILL);
        if (state == 0) {
            progressPaint.setColor(progressColor);
            // The radius is half the width and the centre is the view's centre, so the circle
            // touches the left and right edges.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, progressPaint);
            progressPaint.setColor(arrowColor);
            drawDefault(canvas);
        } else if (1 == state) {
            drawLoading(canvas, 0);
        } else if (2 == state) {
            drawLoading(canvas, progress);
        }

    }

    private void drawDefault(Canvas canvas) {
        progressPaint.setStrokeWidth(strokeWidth);
        float radius = getWidth() / 2f;
        // The arrow shaft is 40% of the height and centred vertically; with a height of 100 it
        // runs from y 30 to y 70, and the two head strokes of length 20 end at y 50, 20 px either
        // side of the centre line.
        float length = getHeight() * .4f;
        float top = (getHeight() - length) / 2f;
        float bottom = (getHeight() + length) / 2f;
        canvas.drawLine(radius, top, radius, bottom, progressPaint);
        float arrowLength = length / 2;
        canvas.drawLine(radius, bottom, radius - arrowLength, bottom - arrowLength, progressPaint);
        canvas.drawLine(radius, bottom, radius + arrowLength, bottom - arrowLength, progressPaint);
    }

    private void drawLoading(Canvas canvas, float progress) {
        progressPaint.setColor(progressColor);
        // 255 * 0.7 truncates to an alpha of 178 for the sector; it is set back to 255 before the
        // ring is drawn.
        progressPaint.setAlpha((int) (255 * .7f));
        // The sweep starts at 270 degrees, the top of the circle, and goes clockwise by progress
        // times 360, so 0.25 fills a quarter.
        canvas.drawArc(circleRect, 270, progress * 360, true, progressPaint);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAlpha(255);
        // The ring's radius is reduced by half the stroke width so the stroke stays inside the
        // view.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - strokeWidth / 2, progressPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // padding holds the side of the largest square that fits in the content area; for w 120, h
        // 100 and no view padding it is 100, giving a sector rectangle from (10,0) to (110,100).
        int padding = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        circleRect.set((w - padding) / 2f, (h - padding) / 2f, (w + padding) / 2f, (h + padding) / 2f);
        // The stroke scales with the width: a 120 px view draws 10 px lines.
        strokeWidth = w / 12f;
    }

    /**
     * 设置箭头颜色
     *
     * @param argb #AARRGGBB格式的十六进制颜色代码
     */
    public void setArrowColor(int argb) {
        arrowColor = argb;
        invalidate();
    }

    /**
     * 设置进度
     *
     * @param progress 进度（0~1）
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 设置进度条颜色
     *
     * @param argb #AARRGGBB格式的十六进制颜色代码
     */
    public void setProgressColor(int argb) {
        this.progressColor = argb;
        invalidate();
    }

    /**
     * 设置下载状态
     *
     * @param state 可选0（普通），1（准备中），2（加载中），3（完成下载，隐藏）
     */
    public void setState(int state) {
        // Returning early on an unchanged state avoids a redundant visibility change and redraw.
        if (this.state == state) {
            return;
        }
        this.state = state;
        // State 3 both hides the view and makes onDraw draw nothing.
        setVisibility(state == 3 ? View.GONE : View.VISIBLE);
        invalidate();
    }

    /**
     * 设置文字大小
     *
     * @param sp 文字大小
     */
    public void setTextSize(int sp) {
        // In sp units the size scales with the user's font setting.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        invalidate();
    }
}
